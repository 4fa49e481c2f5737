/*
 * Shared static helpers for the game loop: angle and step math, frame timing, digit and image
 * drawing, sound and music switches, state changes and a vertical drag-scroll tracker.
 * updateFrameTiming turns each frame's elapsed time into whole ticks, and toFrames, toFrameScaled
 * and catchUpStep scale by that frame time. The scroll tracker reads the current TouchQueue
 * snapshot. updateTouch runs first each frame to set drag state, then currentDragValue records
 * samples while dragging or returns decaying inertia afterwards. A release that was not a tap
 * turns the recorded samples into inertia. All state is static and shared by every caller.
 */
package com.games.JewelsNinja.gameplay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.games.JewelsNinja.core.Config;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.utils.h;

/**
 * 游戏工具类
 */
public class GameUtil {
	private static float frameScale; // 帧间时间增量（秒）
	private static float frameTicks; // 帧间时间增量（tick）
	private static float tickAccumulator; // tick累积器
	
	/** 方向X数组 */
	private static int[] dirX = {-1, 1, 1, -1};
	
	/** 方向Y数组 */
	private static int[] dirY = {-1, -1, 1, 1};
	
	/** 拖拽增量 */
	private static int dragDelta = 0;
	
	/** 拖拽标志 */
	private static boolean dragging = false;
	
	/** 拖拽有效标志 */
	private static boolean isTap = false;
	
	/** 拖拽累计值 */
	private static int dragSum = 0;
	
	/** 拖拽位置 */
	private static int dragY = 0;
	
	/** 上次拖拽位置 */
	private static int lastDragY = 0;
	
	private static int levelIndex = 0;
	
	private static int stageIndex = 0;
	
	/** 空闲计数器 */
	private static int idleTicks = 0;
	
	/** 采样数量 */
	public static int sampleCount = 0;
	
	/** 惯性滚动值 */
	public static int inertia = 0;
	
	/** 采样数组，最多10个采样 */
	public static int[] samples = new int[10];
	
	/**
	 * 角度转弧度
	 */
	public static double toRadians(double angle) {
		return angle * Math.PI / 180.0;
	}
	
	/**
	 * 计算两个角度之间的夹角
	 */
	public static double angleBetween(double angle1, double angle2) {
		// Java's % keeps the dividend's sign, so -30 % 360 is -30, and the checks below add 360 to
		// bring both angles into [0, 360). Example: 350 and 10 give a raw difference of 340, so
		// 360 - 340 = 20 is returned, the shorter way round.
		angle1 %= 360;
		angle2 %= 360;
		
		if (angle1 < 0) {
			angle1 += 360;
		}
		
		if (angle2 < 0) {
			angle2 += 360;
		}
		
		double diff = Math.abs(angle1 - angle2);
		if (diff < 180) {
			return diff;
		}
		return 360 - diff;
	}
	
	/**
	 * 向目标值逼近
	 */
	public static double approach(double current, double target, double step) {
		// Returns the signed amount to add to current, not the new value, and clamps it so current
		// lands on target instead of passing it. Example: current 5, target 0, step 2 gives -2;
		// current 1 gives -1; current equal to target gives 0. step is expected to be positive.
		if (current > target) {
			if (current - target < step) {
				step = -(current - target);
			} else {
				step = -step;
			}
		} else if (target - current < step) {
			step = target - current;
		}
		return step;
	}
	
	/**
	 * 乘帧间时间增量
	 */
	public static float toFrameScaled(float value) {
		// frameScale * 60 is the frame's length measured in 60 fps frames, so at 30 fps a value of
		// 3 becomes about 6.
		return frameScale * 60.0F * value;
	}
	
	/**
	 * 绘制数字（无缩放/旋转/颜色）
	 * @param value 要绘制的数字
	 * @param x 绘制X坐标
	 * @param y 绘制Y坐标
	 * @param spacing 数字间距
	 * @param minDigits 最少数字个数（不足时补零）
	 * @param align 对齐方式
	 * @param frames 帧ID数组
	 * @param layer 图层
	 * @return 调整后的X坐标，未知对齐方式时为0
	 */
	public static int drawDigits(int value, int x, int y, int spacing, int minDigits, int align, int[] frames, int layer) {
		// The sign is dropped, and after the decrement digitCount is the number of spacings
		// between the first and last digit drawn.
		int absValue = Math.abs(value);
		int digitCount = digitCountOf(absValue);
		if (digitCount < minDigits) {
			digitCount = minDigits;
		}
		digitCount--;
		
		switch (align) {
		case 1:
			// Digits are drawn right to left starting at x, so shifting x right by the full width
			// leaves the leading digit at the original x. Example: value 42, minDigits 3, spacing
			// 20, x 100: x becomes 140, the digits 2, 4 and 0 land at 140, 120 and 100, and 140 is
			// returned.
			x += digitCount * spacing;
			// At most 8 digits are drawn; higher digits of larger values are dropped. The loop
			// stops once the value is used up and minDigits has been reached, so zero padding goes
			// up to minDigits.
			for (int i = 0; i < 8; i++) {
				if (absValue == 0 && i >= minDigits) {
					break;
				}
				int digit = absValue % 10;
				absValue /= 10;
				c_2.f.c(frames[digit], x - i * spacing, y, layer);
			}
			break;
			
		case 2:
			// No shift here: the last digit sits at x and the other digits extend to the left.
			for (int i = 0; i < 8; i++) {
				if (absValue == 0 && i >= minDigits) {
					break;
				}
				int digit = absValue % 10;
				absValue /= 10;
				c_2.f.c(frames[digit], x - i * spacing, y, layer);
			}
			break;
			
		case 5:
			// Shifting by half the width centres the number on x; integer division drops any half
			// step.
			x += digitCount * spacing / 2;
			for (int i = 0; i < 8; i++) {
				if (absValue == 0 && i >= minDigits) {
					break;
				}
				int digit = absValue % 10;
				absValue /= 10;
				c_2.f.c(frames[digit], x - i * spacing, y, layer);
			}
			break;
			
		default:
			// Unknown alignments draw nothing and return 0.
			x = 0;
			break;
		}
		
		return x;
	}
	
	/**
	 * 更新帧间时间增量
	 */
	public static void updateFrameTiming() {
		if (Config.fixedFrameRate) {
			h.a(0.0167F);
		}
		
		frameScale = h.a();
		
		if (frameScale > 0.0333F) {
			h.a(0.0333F);
		}
		
		if (frameScale < 0.0167F) {
			h.a(0.0167F);
		}
		
		frameScale = h.a();
		// The whole part of the accumulated ticks is used this frame and the fraction carries
		// over. A steady 0.025 s frame (1.5 ticks) therefore alternates 1 and 2 ticks, and no time
		// is lost. stateTicks advances by the whole ticks only.
		tickAccumulator += frameScale * 60.0F;
		frameTicks = (int) tickAccumulator;
		tickAccumulator -= frameTicks;
		GameState.stateTicks += frameTicks;
	}
	
	/**
	 * 隐藏指定图层
	 */
	public static void hideLayer(int layer) {
		c_2.f.a(layer, false);
	}
	
	/**
	 * 绘制缩放数字
	 */
	public static void drawDigitsScaled(int value, float x, float y, int spacing, int minDigits, int align, int[] frames,
			int layer, float alpha, float scale, float tint) {

		int absValue = Math.abs(value);
		int digitCount = digitCountOf(absValue);
		if (digitCount < minDigits) {
			digitCount = minDigits;
		}
		digitCount--;
		// Spacing grows with scale so scaled digits stay apart. The layout for each alignment
		// matches drawDigits, except that an unknown alignment draws nothing and nothing is
		// returned.
		float scaledSpacing = spacing * scale;
		
		switch (align) {
		case 1:
			x += digitCount * scaledSpacing;
			for (int i = 0; i < 8; i++) {
				if (absValue == 0 && i >= minDigits) {
					break;
				}
				int digit = absValue % 10;
				absValue /= 10;
				c_2.f.a(frames[digit], x - i * scaledSpacing, y, layer, tint, tint, tint, alpha, scale, scale,
						0.0F, false, false);
			}
			break;
			
		case 2:
			for (int i = 0; i < 8; i++) {
				if (absValue == 0 && i >= minDigits) {
					break;
				}
				int digit = absValue % 10;
				absValue /= 10;
				c_2.f.a(frames[digit], x - i * scaledSpacing, y, layer, tint, tint, tint, alpha, scale, scale,
						0.0F, false, false);
			}
			break;
			
		case 5:
			x += digitCount * scaledSpacing / 2.0F;
			for (int i = 0; i < 8; i++) {
				if (absValue == 0 && i >= minDigits) {
					break;
				}
				int digit = absValue % 10;
				absValue /= 10;
				c_2.f.a(frames[digit], x - i * scaledSpacing, y, layer, tint, tint, tint, alpha, scale, scale,
						0.0F, false, false);
			}
			break;
		}
	}
	
	/**
	 * 按进度裁剪宽度绘制图像
	 */
	public static void drawClippedImage(int frameId, int x, int y, int layer, float progress) {
		com.rabbit.gbd.graphics.g2d.b imgInfo = c_2.f.c(frameId);
		// The width passed below is imgInfo.g() - clipWidth, which equals imgInfo.g() * progress.
		// Example: with g() at 200 and progress 0.25, clipWidth is 150 and 50 is passed.
		float clipWidth = imgInfo.g() * (1.0F - progress);
		c_2.f.a(frameId, x, y, layer, imgInfo.i(), imgInfo.j(), imgInfo.e(), imgInfo.f(),
				(int) (imgInfo.g() - clipWidth), (int) imgInfo.h(), 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false,
				false);
	}
	
	/**
	 * 显示音效提示
	 */
	public static void drawSoundSwitch(int x, int y, int layer, boolean enabled) {
		// GameSave.soundEnabled is overwritten with the value of c_2.e.b() on every draw, before
		// the frame pair is chosen; enabled is passed through to Animator.draw.
		GameSave.soundEnabled = c_2.e.b();
		if (GameSave.soundEnabled) {
			Animator.draw(5, 296, 300, x, y, layer, enabled);
		} else {
			Animator.draw(5, 298, 300, x, y, layer, enabled);
		}
	}
	
	/**
	 * 检查标志位是否匹配
	 */
	public static boolean hasFlag(int value, int flag) {
		// All bits of flag must be set: value 6 with flag 4 is true, but with flag 5 it is false.
		// A flag of 0 is always true.
		return (value & flag) == flag;
	}
	
	/** 触摸点击矩形区域 */
	public static boolean touchHitsRect(int frame, int x, int y) {
		// Only a press held in the current TouchQueue snapshot counts, so this is true on the
		// frame the press was captured, not while the finger stays down.
		if (TouchQueue.isPressed()) {
			int touchX = TouchQueue.getPressX();
			int touchY = TouchQueue.getPressY();
			// Tests a 2x2 box around the touch point against the frame drawn at x, y.
			return c_2.f.a(touchX, touchY, 2, 2, 2, 2, frame, x, y);
		}
		return false;
	}
	
	/**
	 * 加载背景
	 */
	public static boolean loadBackground(String file, int layer, int id) {
		// The file is read from under "bg//", and the method returns true whenever it completes.
		com.rabbit.gbd.graphics.c_2 pixmap = new com.rabbit.gbd.graphics.c_2(c_2.c.a("bg//" + file));
		c_2.f.a(layer, pixmap, 0, 0);
		c_2.f.a(layer, true);
		c_2.f.a(layer, id);
		pixmap.j();
		c_2.f.a(layer, true);
		return true;
	}
	
	/**
	 * 弧度转角度
	 */
	public static double toDegrees(double angle) {
		return angle * 180.0 / Math.PI;
	}
	
	/**
	 * 向目标转向
	 */
	public static double turnToward(double angle1, double angle2, double speed) {
		// Returns a signed turn amount that moves angle1 toward angle2 the short way, capped at
		// speed. Example: 350 toward 10 with speed 5 has a raw difference of 340, past 180, so the
		// turn is +5 and reaches 10 by crossing 360; 10 toward 350 gives -5.
		angle1 %= 360;
		if (angle1 < 0) {
			angle1 += 360;
		}
		
		angle2 %= 360;
		if (angle2 < 0) {
			angle2 += 360;
		}

		double actualSpeed;
		double diff = Math.abs(angle1 - angle2);
		if (diff < 180) {
			if (speed > diff) {
				actualSpeed = diff;
			} else {
				actualSpeed = speed;
			}
			
			if (angle1 > angle2) {
				actualSpeed = -actualSpeed;
			}
		} else {
			if (speed > 360 - diff) {
				actualSpeed = 360 - diff;
			} else {
				actualSpeed = speed;
			}
			
			if (angle1 < angle2) {
				actualSpeed = -actualSpeed;
			}
		}
		
		return actualSpeed;
	}
	
	/**
	 * 根据两数差值计算递增步长
	 */
	public static int catchUpStep(int x1, int x2) {
		int result = 0;
		
		// Each threshold passed adds to the step, so the step grows with the gap: 5 gives 1, 50
		// gives 2, 500 gives 12 and 5000 gives 112. A gap of zero or less gives 0, and the result
		// is then scaled by toFrames.
		if (x2 - x1 >= 1) {
			result++;
		}
		
		if (x2 - x1 > 10) {
			result++;
		}
		
		if (x2 - x1 > 100) {
			result += 10;
		}
		
		if (x2 - x1 > 1000) {
			result += 100;
		}
		
		if (x2 - x1 > 10000) {
			result += 1000;
		}
		
		if (x2 - x1 > 100000) {
			result += 10000;
		}
		
		return toFrames(result);
	}

	/**
	 * 打开应用商店安装界面
	 */
	public static void openMarketPage() {
		// c_2.a must be an Activity here, or the cast fails. FLAG_ACTIVITY_NEW_TASK starts the
		// store page as its own task.
		Activity activity = (Activity) c_2.a;
		Uri uri = Uri.parse("market://details?id=" + activity.getApplication().getPackageName());
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app store on the device: nothing opens.
		}
	}
	
	/**
	 * 立即设置阶段
	 */
	public static void applyStage(int value) {
		// Setting the same state again does nothing, so stateTicks is reset only on a real change.
		// sceneId moves along with state here, which setStage does not do.
		if (GameState.state != value) {
			GameState.state = value;
			GameState.sceneId = value;
			GameState.stateTicks = 0;
		}
	}

	/**
	 * 显示音乐提示
	 */
	public static void drawMusicSwitch(int x, int y, int layer, boolean enabled) {
		// Works like drawSoundSwitch, but reads the value of c_2.e.a() into GameSave.musicEnabled.
		GameSave.musicEnabled = c_2.e.a();
		if (GameSave.musicEnabled) {
			Animator.draw(6, 297, 300, x, y, layer, enabled);
		} else {
			Animator.draw(6, 299, 300, x, y, layer, enabled);
		}
	}
	
	/** 触摸释放矩形区域 */
	public static boolean releaseHitsRect(int frame, int x, int y) {
		// Mirrors touchHitsRect, but tests the release position held in the current snapshot.
		if (TouchQueue.isReleased()) {
			int releaseX = TouchQueue.getReleaseX();
			int releaseY = TouchQueue.getReleaseY();
			return c_2.f.a(releaseX, releaseY, 2, 2, 2, 2, frame, x, y);
		}
		return false;
	}
	
	/**
	 * 切换音效开关
	 */
	public static void toggleSound() {
		GameSave.soundEnabled = c_2.e.b();
		// Flips the current setting, and turning it on also queues sound 0.
		if (!GameSave.soundEnabled) {
			c_2.e.b(true);
			SoundPlayer.queueSound(0);
		} else {
			c_2.e.b(false);
		}
	}
	
	/**
	 * 设置阶段索引
	 */
	public static void setStage(int index) {
		if (GameState.state != index) {
			GameState.state = index;
			GameState.stateTicks = 0;
		}
	}
	
	/**
	 * 切换音乐开关
	 */
	public static void toggleMusic() {
		GameSave.musicEnabled = c_2.e.a();
		// Turning music on starts it with SoundPlayer.playBgm(true); turning it off calls
		// c_2.e.a(0) before c_2.e.a(false).
		if (!GameSave.musicEnabled) {
			c_2.e.a(true);
			SoundPlayer.playBgm(true);
		} else {
			c_2.e.a(0);
			c_2.e.a(false);
		}
	}
	
	/**
	 * 请求切换界面
	 */
	public static void requestScreen(int value) {
		// Only records the request and restarts the tick count; GameState.state itself is not
		// changed here.
		GameState.stateTicks = 0;
		GameState.requestedState = value;
	}
	
	/**
	 * 转换为帧数
	 */
	public static int toFrames(int value) {
		// The result truncates toward zero. At frameScale 0.0167, toFrames(1) is 1 and
		// toFrames(10) is 10; at 0.0333, toFrames(1) is still 1 because 1.998 is truncated.
		return (int) (frameScale * 60.0F * value);
	}
	
	/**
	 * 请求重新绘制
	 */
	public static void requestRedraw() {
		GameState.needsRedraw = true;
	}
	
	/**
	 * 随机小于指定数
	 */
	public static int randomBelow(int value) {
		// nextInt(value * 2) gives 0 to 2*value-1, and % value folds that onto 0 to value-1 so
		// each result comes up twice. Zero or negative input gives 0.
		return value <= 0 ? 0 : GameState.random.nextInt(value * 2) % value;
	}
	
	/**
	 * 绘制重新绘制层
	 * 当需要重新绘制时，在图层5上纵向铺满27个158号帧
	 */
	public static void flushRedraw() {
		if (GameState.needsRedraw) {
			// The 27 rows, 32 apart, cover y from 0 to 832. The flag is cleared afterwards, so
			// this draws once per requestRedraw.
			for (int i = 0; i < 27; i++) {
				c_2.f.c(158, 240, i * 32, 5);
			}
			GameState.needsRedraw = false;
		}
	}

	/**
	 * 更新震动
	 */
	public static void updateShake() {
		// Offsets are zeroed on every call, so they are non-zero only on the frame the timer
		// passes 3. Example: with toFrames(1) at 1, shakeCount 5 drops to 4, giving index 0 and
		// offsets of (-2, -2).
		GameState.shakeX = 0;
		GameState.shakeY = 0;

		if (GameState.shakeCount > 0) {
			GameState.shakeTimer += toFrames(1);
			if (GameState.shakeTimer > 3) {
				GameState.shakeTimer = 0;
				GameState.shakeCount -= toFrames(1);
				if (GameState.shakeCount < 0) {
					GameState.shakeCount = 0;
				}

				GameState.shakeX = dirX[GameState.shakeCount % 4] * 2;
				GameState.shakeY = dirY[GameState.shakeCount % 4] * 2;
			}
		}
	}
	
	/**
	 * 记录采样值
	 */
	public static void recordSample(int sample) {
		// Keeps the latest 10 samples: when the array is full, the oldest sample is dropped by
		// shifting left and the new one goes in slot 9.
		if (sampleCount >= 10) {
			for (int i = 0; i < 9; i++) {
				samples[i] = samples[i + 1];
			}
			sampleCount = 9;
		}
		samples[sampleCount] = sample;
		sampleCount++;
	}
	
	/**
	 * 获取数字位数
	 */
	public static int digitCountOf(int value) {
		int n = 0;
		value = Math.abs(value);
		// The do-while counts 0 as one digit: 0 gives 1, 999 gives 3 and -45 gives 2.
		do {
			n++;
		} while ((value /= 10) != 0);
		return n;
	}
	
	/**
	 * 重置所有状态
	 */
	public static void resetState() {
		dragY = 0;
		lastDragY = 0;
		levelIndex = 0;
		stageIndex = 0;
		dragDelta = 0;
		dragging = false;
		sampleCount = 0;
		inertia = 0;
		isTap = false;
	}
	
	/**
	 * 更新触摸
	 */
	public static boolean updateTouch() {
		// Call once per frame after TouchQueue.snapshot(). The press, move and release branches
		// can all run in one frame when the snapshot holds all three.
		dragDelta = 0;
		if (TouchQueue.isPressed()) {
			// Only the Y axis is tracked.
			dragY = TouchQueue.getPressY();
			dragging = true;
			lastDragY = dragY;
			sampleCount = 0;
			inertia = 0;
			dragSum = 0;
			isTap = true;
		}

		if (TouchQueue.isMoved()) {
			dragY = TouchQueue.getMoveY();
			dragging = true;
			// The delta is positive when the finger moves up: going from 300 to 290 gives 10. Once
			// the summed movement passes 12 either way the touch stops being a tap; for example,
			// moves to 290 and then 280 sum to 20.
			dragDelta = lastDragY - dragY;
			dragSum += dragDelta;
			if (Math.abs(dragSum) > 12) {
				isTap = false;
			}
		}

		if (TouchQueue.isReleased()) {
			// A drag releases with the average recent delta as inertia, while a tap releases with
			// none.
			if (!isTap) {
				averageSamples();
			} else {
				inertia = 0;
			}
			dragging = false;
		}

		// Stored every frame so the next move's delta is measured from this frame's position.
		lastDragY = dragY;
		return dragging;
	}
	
	/**
	 * 获取当前拖拽值
	 */
	public static int currentDragValue() {
		if (dragging) {
			// Samples are recorded only here, so the inertia on release depends on this being
			// called on each dragging frame after updateTouch.
			recordSample(dragDelta);
			// While isTap is set (tap so far) there is no scrolling.
			return isTap ? 0 : dragDelta;
		} else {
			idleTicks += toFrames(1);
			// Every 4 ticks inertia moves one unit toward 0, so an inertia of 6 takes 24 ticks to
			// stop.
			if (idleTicks >= 4) {
				idleTicks = 0;
				inertia += approach(inertia, 0.0, 1.0);
			}
			return inertia;
		}
	}
	
	/** 释放时移动是否未超过阈值（视为点击） */
	public static boolean isTapReleased() {
		return TouchQueue.isReleased() && isTap;
	}
	
	/**
	 * 平均采样
	 */
	private static void averageSamples() {
		int sum = 0;
		for (int i = 0; i < sampleCount; i++) {
			sum += samples[i];
		}

		if (sampleCount == 0 || sum == 0) {
			inertia = 0;
		} else {
			// Integer division truncates toward zero: samples 5, 6 and 8 sum to 19 and give 6.
			inertia = (int) (sum / sampleCount * 1.0);
		}
	}
	
}
