/*
 * resetClock records the uptime start and clears the warned flag. checkIdleTimeout then returns
 * true at most once per resetClock, switching to state 13 through GameUtil.setStage, and only
 * after 30 minutes when the GameSave and GameState conditions allow. showRatePrompt draws a panel
 * and three Animator buttons on layer 6 and requests a redraw.
 */
package com.games.JewelsNinja.gameplay;

import android.os.SystemClock;

import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.rabbit.gbd.c_2;

/**
 * 空闲时间检查器
 * 检查自开始计时以来是否已过去较长时间
 *
 */
public class IdleChecker {
	
	/** 开始时间 */
	private static long startTime;
	
	/** 已警告标志 */
	private static boolean warned;
	
	/**
	 * 重置开始时间
	 * 用于记录当前时间作为开始计数的起始点
	 */
	public static void resetClock() {
		// uptimeMillis does not advance while the device is in deep sleep, so that time is not
		// counted toward the 30 minutes.
		startTime = SystemClock.uptimeMillis();
		warned = false;
	}
	
	/**
	 * 检查自开始计时以来是否已超过30分钟
	 * @return 是否进入空闲状态
	 */
	public static boolean checkIdleTimeout() {
		// 仅当未警告过、rateAnswer 不为1和3、且计数大于30时才检查时间
		if (warned || GameSave.rateAnswer == 1 || GameSave.rateAnswer == 3 || GameState.activityCount <= 30) {
			return false;
		}
		// 已过去的时间换算成分钟，不足30分钟则跳过
		if ((SystemClock.uptimeMillis() - startTime) / 60000L < 30L) {
			return false;
		}
		// 已满30分钟，标记为已警告
		warned = true;
		// 切换到状态13
		GameUtil.setStage(13);
		return true;
	}
	
	/**
	 * 绘制提示界面
	 */
	public static void showRatePrompt() {
		GameState.needsRedraw = true;
		c_2.f.c(628, 240, 350, 6);
		Animator.draw(42, 629, 632, 80, 595, 6, true);
		Animator.draw(41, 630, 632, 240, 595, 6, true);
		Animator.draw(43, 631, 632, 400, 595, 6, true);
	}
	
}
