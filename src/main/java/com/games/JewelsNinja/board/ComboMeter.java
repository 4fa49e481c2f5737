package com.games.JewelsNinja.board;

import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.GameUtil;

/**
 * The level's limit as the player sees it: the moves left on a move level, the time left (from
 * GameTimer) on a timed level. Drawn in the top bar at the position the battle view gives.
 */
public class ComboMeter {

	private static int moves;

	/** Centre of the meter's digits; leftover moves fly out from here. */
	static int meterX;
	static int meterY;

	public static void setMoves(int n) {
		moves = n;
	}

	/** Spends n moves (one per completed swap). */
	public static void spendMoves(int n) {
		moves -= n;
		// Clamped so that limitSpent and the meter never see a negative count.
		if (moves < 0) {
			moves = 0;
		}
	}

	public static void addMoves(int n) {
		moves += n;
	}

	/** Moves left, or whole seconds left on a timed level. */
	public static int getLimitLeft() {
		if (GameBoard.limitKind == 2) {
			// Rounds up so a part second still counts: 1001 ms shows 2, 1 ms shows 1, and only 0
			// ms shows 0.
			return (int) ((GameTimer.getTimeLeft() + 999) / 1000);
		}
		return moves;
	}

	public static void reset() {
		moves = 0;
	}

	/** x, y: the top bar's origin. */
	public static void setPosition(int x, int y) {
		meterX = x + 56;
		meterY = y + 45;
	}

	/** Draws the moves, or the time as minutes and two-digit seconds. */
	public static void updateMeter() {
		if (GameBoard.limitKind == 2) {
			int seconds = getLimitLeft();
			// For example, 125 seconds shows 2 minutes and 05 seconds.
			GameUtil.drawDigits(seconds / 60, meterX - 20, meterY, 16, 1, 5, ResourceIds.gemImageIdsC, 5);
			GameUtil.drawDigits(seconds % 60, meterX + 16, meterY, 16, 2, 5, ResourceIds.gemImageIdsC, 5);
		} else {
			GameUtil.drawDigits(moves, meterX, meterY, 16, 1, 5, ResourceIds.gemImageIdsC, 5);
		}
	}
}
