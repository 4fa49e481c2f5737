/*
 * Moves up to 10 indexed float values through a sequence of targets, with one stepAnimation call
 * per update. Each call moves a value toward its current target by that target's speed and
 * advances to the next target once it is reached exactly. setProgress and resetAll restart a slot
 * at the first target.
 */
package com.games.JewelsNinja.gameplay;

/**
 * 运动动画控制器
 * <p>
 * 管理最多10个独立的逐步移动动画，每个动画按预设的步骤序列驱动
 * </p>
 */
public class MotionAnimator {
	
	/** 动画数量 */
	private static int count = 10;
	
	/** 每个动画的当前步骤索引 */
	private static int[] stepIndex = new int[count];
	
	/** 每个动画的当前位置 */
	private static float[] progress = new float[count];
	
	public static final float[] baseSpeeds = {0.0F, 78.0F, 56.0F, 66.0F, 64.0F};
	
	public static final float[] accelerations = {6.0F, 6.0F, 3.0F, 1.0F, 1.0F};
	
	public static final float[] ranges = {220.0F, 160.0F, 190.0F, 180.0F};
	
	public static final float[] steps = {30.0F, 10.0F, 5.0F, 2.0F};
	
	/**
	 * 获取动画进度
	 */
	public static float getProgress(int index) {
		return progress[index];
	}
	
	/**
	 * 重置所有动画
	 */
	public static void resetAll() {
		for (int i = 0; i < count; i++) {
			setProgress(i, 0.0F);
		}
	}
	
	/**
	 * 设置特定动画的进度
	 */
	public static void setProgress(int index, float value) {
		stepIndex[index] = 0;
		progress[index] = value;
	}
	
	/**
	 * 执行单步动画
	 * @return true = 全部完成, false = 进行中
	 */
	public static boolean stepAnimation(int index, float[] targets, float[] speeds) {
		int currentIndex = stepIndex[index];
		progress[index] += GameUtil.approach(progress[index], targets[currentIndex],
				speeds[currentIndex]);
		// Exact equality holds because GameUtil.approach clamps the last step to land on the
		// target. Example: targets {100, 50} with speeds {30, 10} go 0, 30, 60, 90, 100, then down
		// toward 50.
		if (progress[index] == targets[currentIndex]) {
			if (stepIndex[index] >= targets.length - 1) {
				return true;
			}
			stepIndex[index]++;
		}
		return false;
	}
	
}
