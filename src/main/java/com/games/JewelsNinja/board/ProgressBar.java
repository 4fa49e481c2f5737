/*
 * Holds static helpers that set the scoreValue of board cells, plus a bar that eases toward
 * GameBoard.bonusB and awards up to three tiers. updateBar compares its progress with three
 * thresholds taken from spawnTotals and raises GameBoard.bonusA as each is crossed. In modes other
 * than 3 it also adds frame entry 90 at each newly reached marker and calls c_2.f.c with the
 * marker images.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.rabbit.gbd.c_2;

public class ProgressBar {
	private int originX;
	private int originY;
	private float progress;
	private float targetProgress;
	GameBoard board;

	public ProgressBar(GameBoard board) {
		this.board = board;
	}

	/**
	 * Only ever raises scoreValue: with scoreValue 10, a timer of 5 leaves it at 10. Off-board or
	 * empty cells are ignored.
	 */
	public static void raiseCellTimer(int col, int row, int timer) {
		if (col >= 0 && col < GameBoard.colCount && row >= 0 && row < GameBoard.rowCount
				&& GameBoard.cells[col][row] != null && timer > GameBoard.cells[col][row].scoreValue) {
			GameBoard.cells[col][row].scoreValue = timer;
		}

	}

	public static boolean tryCapture(int type, int flag, int col, int row) {
		boolean captured = false;
		if (col >= 0 && col < GameBoard.colCount && row >= 0 && row < GameBoard.rowCount
				&& GameBoard.cells[col][row] != null && GameBoard.cells[col][row].type == type
				&& GameUtil.hasFlag(GameBoard.cells[col][row].tickCount, flag)) {
			GameBoard.cells[col][row].scoreValue = 30;
			captured = true;
		}

		return captured;
	}

	/**
	 * The cell at (col, row) must exist, because it is read without any bounds check. In each
	 * direction the second cell is tried only if the first was captured, so at most two touching
	 * cells per side get scoreValue 30. Horizontal neighbours need flag 4 and vertical ones need
	 * flag 2.
	 */
	public static void chainClear(int col, int row) {
		GameBoard.cells[col][row].scoreValue = 30;
		int type = GameBoard.cells[col][row].type;
		if (tryCapture(type, 4, col - 1, row)) {
			tryCapture(type, 4, col - 2, row);
		}

		if (tryCapture(type, 4, col + 1, row)) {
			tryCapture(type, 4, col + 2, row);
		}

		if (tryCapture(type, 2, col, row - 1)) {
			tryCapture(type, 2, col, row - 2);
		}

		if (tryCapture(type, 2, col, row + 1)) {
			tryCapture(type, 2, col, row + 2);
		}

	}

	public void reset() {
		originX = 0;
		originY = 0;
		progress = 0.0F;
		targetProgress = 0.0F;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void updateBar() {
		// The bar fills at 110% of the third total. For example, with totals 100, 200 and 300 the
		// scale is 330, the tiers fall at about 0.30, 0.61 and 0.91, and a bonusB of 165 targets
		// 0.5.
		float scale = GameBoard.spawnTotals[2] * 1.1F;
		float fillRatio = GameBoard.bonusB / scale;
		float tier1 = GameBoard.spawnTotals[0] / scale;
		float tier2 = GameBoard.spawnTotals[1] / scale;
		float tier3 = GameBoard.spawnTotals[2] / scale;
		targetProgress = fillRatio;
		if (targetProgress > 1.0F) {
			targetProgress = 1.0F;
		}

		if (targetProgress < 0.0F) {
			targetProgress = 0.0F;
		}

		double prev = progress;
		// The value from approach is added to the previous progress, so it serves as this frame's
		// step toward targetProgress.
		progress = (float) (GameUtil.approach(progress, targetProgress, 0.01F) + prev);
		int y;
		int x1;
		int x2;
		int x3;
		switch (GameBoard.gameMode) {
		case 2:
			y = originY + 45 + 21;
			x1 = originX + 364 + (int) (91.0F * tier1);
			x2 = originX + 364 + (int) (91.0F * tier2);
			x3 = originX + 364 + (int) (91.0F * tier3);
			c_2.f.c(194, originX + 364, originY + 45, 5);
			GameUtil.drawClippedImage(195, originX + 364, originY + 45, 5, progress);
			break;
		case 3:
			// Mode 3 only sets the tier, and it may jump straight to the highest one reached; it
			// adds no entries and skips all the later calls.
			if (progress >= tier1) {
				GameBoard.bonusA = 1;
			}

			if (progress >= tier2) {
				GameBoard.bonusA = 2;
			}

			if (progress >= tier3) {
				GameBoard.bonusA = 3;
			}

			return;
		default:
			y = originY + 45;
			// Outside mode 2, the marker x positions are fixed and do not include originX.
			x1 = 364;
			x2 = 400;
			x3 = 436;
		}

		float progressNow = progress;
		// Each tier requires the one before it, so a single call can still rise from 0 to 3,
		// adding one entry 90 per tier crossed.
		if (progressNow >= tier1 && GameBoard.bonusA == 0) {
			GameBoard.bonusA = 1;
			GameController.frames.addFullEntry(90, 0, 0, 0, x1, y);
		}

		if (progressNow >= tier2 && GameBoard.bonusA == 1) {
			GameBoard.bonusA = 2;
			GameController.frames.addFullEntry(90, 0, 0, 0, x2, y);
		}

		if (progressNow >= tier3 && GameBoard.bonusA == 2) {
			GameBoard.bonusA = 3;
			GameController.frames.addFullEntry(90, 0, 0, 0, x3, y);
		}

		c_2.f.c(198, x1, y - 20, 5);
		c_2.f.c(198, x2, y - 20, 5);
		c_2.f.c(198, x3, y - 20, 5);
		c_2.f.c(196, x1, y, 5);
		c_2.f.c(196, x2, y, 5);
		c_2.f.c(196, x3, y, 5);
		// Draws one filled marker per reached tier.
		switch (GameBoard.bonusA) {
		case 1:
			break;
		case 3:
			c_2.f.c(197, x3, y, 5);
		case 2:
			c_2.f.c(197, x2, y, 5);
			break;
		default:
			return;
		}

		c_2.f.c(197, x1, y, 5);
	}
}
