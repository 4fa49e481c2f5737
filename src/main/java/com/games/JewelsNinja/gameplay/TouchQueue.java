/*
 * Collects press, move and release events into an active set through pushPress, pushMove and
 * pushRelease. snapshot() copies that set into the snap arrays that every query reads, then clears
 * the active set. Queries therefore see only what the last snapshot captured. Every buffer has a
 * single slot, so each push overwrites the previous event of that kind, and only the latest press,
 * move and release per snapshot are seen.
 */
package com.games.JewelsNinja.gameplay;

/**
 * 双缓冲触摸队列
 * <p>
 * 维护两套触摸事件缓冲：活动缓冲区接收新事件，快照缓冲区供 {@code isPressed()}/{@code getPressX()}/
 * {@code isMoved()}/{@code getMoveX()}/{@code isReleased()}/{@code getReleaseX()}
 * 等查询方法读取。调用 {@link #snapshot()} 后将活动区复制到快照区并重置活动区。
 * </p>
 */
public class TouchQueue {
	
	private static boolean snapTracking;
	private static boolean snapEventsPending;
	private static int pressHead;
	private static int moveHead;
	private static int releaseHead;
	private static boolean tracking;
	private static boolean eventsPending;
	private static int snapPressHead;
	private static int snapMoveHead;
	private static int snapReleaseHead;
	private static boolean[] pressFlags = new boolean[1];
	private static int[] pressX = new int[1];
	private static int[] pressY = new int[1];
	private static boolean[] moveFlags = new boolean[1];
	private static int[] moveX = new int[1];
	private static int[] moveY = new int[1];
	private static boolean[] releaseFlags = new boolean[1];
	private static int[] releaseX = new int[1];
	private static int[] releaseY = new int[1];
	private static boolean[] snapFlags = new boolean[1];
	private static int[] snapPressX = new int[1];
	private static int[] snapPressY = new int[1];
	private static boolean[] snapMoveFlags = new boolean[1];
	private static int[] snapMoveX = new int[1];
	private static int[] snapMoveY = new int[1];
	private static boolean[] snapReleaseFlags = new boolean[1];
	private static int[] snapReleaseX = new int[1];
	private static int[] snapReleaseY = new int[1];
	
	/**
	 * Clears the active flags and positions and turns tracking off, so setTracking must be called
	 * again after each snapshot for isTracking to stay true. eventsPending is left unchanged.
	 */
	public static void resetBuffers() {
		for (int i = 0; i < 1; ++i) {
			pressFlags[i] = false;
			pressX[i] = 0;
			pressY[i] = 0;
			moveFlags[i] = false;
			moveX[i] = 0;
			moveY[i] = 0;
			releaseFlags[i] = false;
			releaseX[i] = 0;
			releaseY[i] = 0;
		}

		pressHead = 0;
		moveHead = 0;
		releaseHead = 0;
		tracking = false;
	}
	
	public static void setTracking(boolean enabled) {
		tracking = enabled;
	}
	
	public static void pushPress(int x, int y) {
		// Press and move set eventsPending and release clears it. resetBuffers leaves the flag
		// alone, so hasEvents stays true across snapshots until a release is pushed.
		eventsPending = true;
		pressFlags[pressHead] = true;
		pressX[pressHead] = x;
		pressY[pressHead] = y;
		++pressHead;
		// With one slot the head is back at 0 after every push, so the next press overwrites this
		// one.
		if (pressHead >= 1) {
			pressHead = 0;
		}
	}
	
	public static void snapshot() {
		snapPressHead = pressHead;
		snapMoveHead = moveHead;
		snapReleaseHead = releaseHead;
		snapTracking = tracking;
		snapEventsPending = eventsPending;
		// The heads are 0 here, so head + 1 copies exactly the single slot.
		System.arraycopy(pressFlags, 0, snapFlags, 0, pressHead + 1);
		System.arraycopy(pressX, 0, snapPressX, 0, pressHead + 1);
		System.arraycopy(pressY, 0, snapPressY, 0, pressHead + 1);
		System.arraycopy(moveFlags, 0, snapMoveFlags, 0, moveHead + 1);
		System.arraycopy(moveX, 0, snapMoveX, 0, moveHead + 1);
		System.arraycopy(moveY, 0, snapMoveY, 0, moveHead + 1);
		System.arraycopy(releaseFlags, 0, snapReleaseFlags, 0, releaseHead + 1);
		System.arraycopy(releaseX, 0, snapReleaseX, 0, releaseHead + 1);
		System.arraycopy(releaseY, 0, snapReleaseY, 0, releaseHead + 1);
		// Clearing the active set afterwards keeps one event from being reported by two snapshots.
		resetBuffers();
	}
	
	public static void pushMove(int x, int y) {
		eventsPending = true;
		moveFlags[moveHead] = true;
		moveX[moveHead] = x;
		moveY[moveHead] = y;
		++moveHead;
		if (moveHead >= 1) {
			moveHead = 0;
		}
	}

	public static void pushRelease(int x, int y) {
		eventsPending = false;
		releaseFlags[releaseHead] = true;
		releaseX[releaseHead] = x;
		releaseY[releaseHead] = y;
		++releaseHead;
		if (releaseHead >= 1) {
			releaseHead = 0;
		}
	}
	
	/**
	 * 是否处于按下状态
	 */
	public static boolean isPressed() {
		return snapFlags[snapPressHead];
	}

	public static int getPressX() {
		return snapPressX[snapPressHead];
	}
	
	public static int getPressY() {
		return snapPressY[snapPressHead];
	}
	
	public static boolean isMoved() {
		return snapMoveFlags[snapMoveHead];
	}
	
	public static int getMoveX() {
		return snapMoveX[snapMoveHead];
	}
	
	public static int getMoveY() {
		return snapMoveY[snapMoveHead];
	}
	
	/**
	 * When a snapshot holds a press, a move and a release together, isPressed, isMoved and
	 * isReleased all return true in the same frame.
	 */
	public static boolean isReleased() {
		return snapReleaseFlags[snapReleaseHead];
	}
	
	public static int getReleaseX() {
		return snapReleaseX[snapReleaseHead];
	}
	
	public static int getReleaseY() {
		return snapReleaseY[snapReleaseHead];
	}
	
	public static boolean isTracking() {
		return snapTracking;
	}
	
	public static boolean hasEvents() {
		return snapEventsPending;
	}
	
}
