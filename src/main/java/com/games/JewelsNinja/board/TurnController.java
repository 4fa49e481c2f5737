package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.IdleChecker;

/**
 * Ends the level once the board is idle: goals met (a score level: limit spent with a star) wins,
 * limit spent loses. A win first runs the bonus: each leftover move flies onto a gem and makes it
 * a line clear, then every special on the board is set off; the stars are saved after that.
 */
public class TurnController {

	/** The bonus is running: no swaps, no refill, the timer stands. */
	public static boolean hurryActive;
	/** The level's result is settled. */
	public static boolean bonusActive;

	/** Stars won by this play (at least 1 once won). */
	static int stars;

	GameBoard board;
	/** 0 play, 1 leftover moves fly, 2 set the specials off, 3 settle, 4 done. */
	private int phase;
	private int wait;
	private boolean[][] targeted;
	private int targetRow;
	private int targetCol;

	public TurnController(GameBoard board) {
		this.board = board;
		targeted = new boolean[9][8];
	}

	/** True while the level is being played (no bonus, no result yet). */
	public static boolean isIdle() {
		return !hurryActive && !bonusActive;
	}

	/** No moves (or no time) left. */
	static boolean limitSpent() {
		if (GameBoard.limitKind == 2) {
			return GameTimer.getTimeLeft() <= 0;
		}
		return ComboMeter.getLimitLeft() <= 0;
	}

	/** The level's goals are met; a score level (mode 1) has none. */
	static boolean goalsMet() {
		return GameBoard.gameMode != 1 && GameBoard.activeMode != null && GameBoard.activeMode.isIdle();
	}

	public void reset() {
		phase = 0;
		wait = 0;
		stars = 0;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 8; c++) {
				targeted[r][c] = false;
			}
		}
	}

	/** Flies a homing gem onto cell (r, c); on arrival the gem takes action mode. */
	public void spawn(int r, int c, int mode) {
		GameController.frames.addFullEntry(94, r, c, mode, GameBoard.columnToX(c), GameBoard.rowToY(r));
	}

	public void update() {
		// The timer steps every frame in every phase; a pauseTimer call from the same frame makes
		// it stand.
		GameTimer.update();

		switch (phase) {
		case 0:
			if (!GameBoard.isIdle()) {
				break;
			}
			boolean spent = limitSpent();
			// Goals are checked before the limit, so meeting them on the last move wins. A score
			// level (mode 1) wins on a spent limit only with at least one star in bonusA.
			if (goalsMet() || (spent && GameBoard.gameMode == 1 && GameBoard.bonusA >= 1)) {
				hurryActive = true;
				phase = 1;
				wait = 0;
			} else if (spent) {
				bonusActive = true;
				phase = 4;
				GameUtil.setStage(8);
			}
			break;

		case 1:
			// One leftover move every 6 ticks arcs from the meter onto a plain gem; the arc ends in
			// spawn(r, c, 3), which makes that gem a line clear.
			wait -= GameUtil.toFrames(1);
			if (wait > 0) {
				break;
			}
			// Timed levels have no leftover moves and go straight to setting off the specials. The
			// flights also stop once no gem is left to aim at.
			if (GameBoard.limitKind != 2 && ComboMeter.getLimitLeft() > 0 && pickTarget()) {
				ComboMeter.spendMoves(1);
				GameController.frames.addFullEntry(82, targetRow, targetCol, GameBoard.cells[targetRow][targetCol].type,
						ComboMeter.meterX, ComboMeter.meterY);
				wait = 6;
			} else {
				phase = 2;
			}
			break;

		case 2:
			// Arcs in flight hold clearDelay up; once it has run out every gem has its action.
			if (GameBoard.clearDelay > 0) {
				break;
			}
			detonate();
			phase = 3;
			wait = 30;
			break;

		case 3:
			// While anything is busy the wait goes back to 30, so settling needs 30 quiet ticks
			// after the last blast.
			if (isBusy()) {
				wait = 30;
				break;
			}
			wait -= GameUtil.toFrames(1);
			if (wait > 0) {
				break;
			}
			// A colour bomb's arcs leave new line clears behind: set those off too.
			if (hasSpecial()) {
				phase = 2;
				break;
			}
			// A win always saves at least 1 star.
			stars = Math.max(GameBoard.bonusA, 1);
			GameSave.setStars(GameState.levelProgress, stars);
			GameSave.saveAll();
			hurryActive = false;
			bonusActive = true;
			phase = 4;
			if (!IdleChecker.checkIdleTimeout()) {
				GameUtil.setStage(7);
			}
			break;
		}
	}

	/** A random resting plain gem in a free cell that no bonus arc aims at yet. */
	private boolean pickTarget() {
		// The search starts at a random cell and wraps around, so each cell is tried once in the
		// order start, start+1, and so on.
		int total = GameBoard.colCount * GameBoard.rowCount;
		int start = GameUtil.randomBelow(total);
		for (int i = 0; i < total; i++) {
			int n = (start + i) % total;
			// With rowCount 8, n = 19 gives cell (2, 3).
			int r = n / GameBoard.rowCount;
			int c = n % GameBoard.rowCount;
			Gem gem = GameBoard.cells[r][c];
			if (gem == null || targeted[r][c] || gem.stage != 3 || gem.action != 0 || !Gem.isSolid(gem.type)
					|| !Board.isFreeCell(r, c)) {
				continue;
			}
			// This stops two arcs aiming at one gem. The mark is cleared only by reset().
			targeted[r][c] = true;
			targetRow = r;
			targetCol = c;
			return true;
		}
		return false;
	}

	private static boolean isSpecial(Gem gem) {
		// A countdown gem (action 4) does not count as a special.
		return gem != null && gem.stage == 3
				&& (gem.action == 1 || gem.action == 2 || gem.action == 3 || gem.action == 5);
	}

	/** Schedules every resting special for removal, a few ticks apart. */
	private void detonate() {
		int k = 0;
		for (int r = 0; r < GameBoard.colCount; r++) {
			for (int c = 0; c < GameBoard.rowCount; c++) {
				if (isSpecial(GameBoard.cells[r][c])) {
					// Delays run 0, 5, 10 and so on, so specials go off in scan order, 5 ticks
					// apart.
					board.markForRemoval(r, c, 5 * k);
					k++;
				}
			}
		}
	}

	private boolean hasSpecial() {
		for (int r = 0; r < GameBoard.colCount; r++) {
			for (int c = 0; c < GameBoard.rowCount; c++) {
				if (isSpecial(GameBoard.cells[r][c])) {
					return true;
				}
			}
		}
		return false;
	}

	/** Blasts still running, arcs in flight or score still counting up. */
	private boolean isBusy() {
		if (GameBoard.clearDelay > 0 || GameBoard.bonusC > 0) {
			return true;
		}
		for (int r = 0; r < GameBoard.colCount; r++) {
			for (int c = 0; c < GameBoard.rowCount; c++) {
				Gem gem = GameBoard.cells[r][c];
				if (gem != null && (gem.stage == 5 || gem.stage == 6)) {
					return true;
				}
			}
		}
		return false;
	}
}
