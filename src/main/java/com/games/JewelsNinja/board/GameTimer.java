package com.games.JewelsNinja.board;

import android.os.SystemClock;

import com.games.JewelsNinja.gameplay.GameUtil;

/**
 * Time left on a timed level, run on the wall clock. Time stands still in every frame that calls
 * pauseTimer() and while the app is paused; it runs only through update(), once a frame of play.
 */
public class GameTimer {

	/** Milliseconds left. */
	private static long timeLeft;
	/** Clock reading up to which time has been counted. */
	private static long lastTime;
	/** Set by pauseTimer() for the rest of this frame. */
	private static boolean held;

	/** Removed cells between two one-second bonuses are drawn from minCells..maxCells (0: none). */
	private static int minCells;
	private static int maxCells;
	private static int cellsToBonus;

	public static void reset() {
		timeLeft = 0;
		minCells = 0;
		maxCells = 0;
		cellsToBonus = 0;
		held = false;
		lastTime = SystemClock.uptimeMillis();
	}

	public static void setTimeLeft(long ms) {
		timeLeft = ms;
		lastTime = SystemClock.uptimeMillis();
	}

	/** How many removed cells earn the next second, from a to b; a and b 0 give no bonus. */
	public static void setRandomRange(int a, int b) {
		minCells = a;
		maxCells = b;
		// The first bonus count is drawn as soon as the range is set.
		cellsToBonus = nextBonusCount();
	}

	/** Called in every frame in which time must stand. */
	public static void pauseTimer() {
		held = true;
		// lastTime also moves to now, so the frame after a hold counts only its own time and not
		// the span that was held.
		lastTime = SystemClock.uptimeMillis();
	}

	/** On app resume: the time the app spent paused is not counted. */
	public static void syncTimer() {
		lastTime = SystemClock.uptimeMillis();
	}

	/** A cell was removed: counts toward the next second of bonus time on a timed level. */
	public static void sendCellMark(int row, int col) {
		// cellsToBonus 0 means no range is set (or no timed level), so removals earn nothing.
		if (GameBoard.limitKind != 2 || cellsToBonus <= 0) {
			return;
		}
		cellsToBonus--;
		if (cellsToBonus == 0) {
			timeLeft += 1000;
			cellsToBonus = nextBonusCount();
		}
	}

	/** Once a frame of play: counts the time since the last frame unless it was held. */
	static void update() {
		long now = SystemClock.uptimeMillis();
		if (!held) {
			// If 16 ms have passed since the last frame, 16 is taken off; the total never drops
			// below 0.
			timeLeft -= now - lastTime;
			if (timeLeft < 0) {
				timeLeft = 0;
			}
		}
		lastTime = now;
		// A hold lasts only until the next update. pauseTimer must run before update in a frame
		// for that frame to stand; if it runs after, the hold carries into the next frame.
		held = false;
	}

	static long getTimeLeft() {
		return timeLeft;
	}

	private static int nextBonusCount() {
		if (maxCells <= 0) {
			return 0;
		}
		// A range of 3..5 asks randomBelow for 3 values, offset by 3.
		return minCells + GameUtil.randomBelow(maxCells - minCells + 1);
	}
}
