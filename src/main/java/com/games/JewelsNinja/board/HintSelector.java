/*
 * Picks a swap that would line up three equal gems, then wiggles the two gems once the player has
 * been idle long enough. update is the per-frame entry point, and it runs three steps in order.
 * First it drops the hint when the board is busy, input is active or a hinted cell is gone. Once
 * hintDelay idle ticks pass, it scans the board with trySwapAt, which records the first swap it
 * finds through select. Once fullTicks pass, it shifts both chosen cells sideways along a triangle
 * wave. reset clears the pair, the idle counter and the cells' offsets; selectReady sets a pair
 * and skips the wait.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;

public class HintSelector {
	GameBoard board;
	private boolean selecting;
	private int row1, col1, row2, col2;
	/**
	 * Counts update ticks since the last reset: the board scan begins at hintDelay (60) and the
	 * wiggle at fullTicks (300).
	 */
	private int idleTicks;
	/**
	 * Scratch results for the four neighbours of the cell trySwapAt is examining; every call
	 * overwrites them, so they mean nothing between calls.
	 */
	private boolean blockedUp, blockedDown, blockedLeft, blockedRight;
	private int typeUp, typeDown, typeLeft, typeRight;
	/**
	 * Candidate colours two cells away, used to spot an existing pair that a third gem could
	 * extend; -1 where candidateAt rejects the cell.
	 */
	private int farUp, farDown, farLeft, farRight;
	private float wavePhase;
	private float waveOffset;
	private final int hintDelay;
	private final int fullTicks;
	private final float wavePeriod;
	private final float waveSpeed;

	public HintSelector(GameBoard board) {
		hintDelay = 60;
		fullTicks = 300;
		wavePeriod = 32.0F;
		waveSpeed = 1.2F;
		this.board = board;
	}

	// Looks for a swap of the cell at (col, row) with a neighbour that forms a match and selects it.
	private boolean trySwapAt(int col, int row) {
		boolean swapped = false;
		// Cells where Gem.isUnswappable is true are never the moving cell of a suggested swap.
		int color = GameBoard.getCellColor(col, row, true, true);
		if (color != -1 && !Gem.isUnswappable(color)) {
			blockedUp = this.isBlocked(col, row - 1);
			blockedDown = this.isBlocked(col, row + 1);
			blockedLeft = this.isBlocked(col - 1, row);
			blockedRight = this.isBlocked(col + 1, row);
			typeUp = this.candidateAt(col, row - 1);
			typeDown = this.candidateAt(col, row + 1);
			typeLeft = this.candidateAt(col - 1, row);
			typeRight = this.candidateAt(col + 1, row);
			farUp = this.candidateAt(col, row - 2);
			farDown = this.candidateAt(col, row + 2);
			farLeft = this.candidateAt(col - 2, row);
			farRight = this.candidateAt(col + 2, row);
			// A colour-8 cell is suggested with its first unblocked neighbour that holds any
			// candidate, tried in the order up, down, left, right.
			if (color == 8) {
				if (typeUp != -1 && !blockedUp) {
					this.select(col, row, col, row - 1);
					return true;
				}

				if (typeDown != -1 && !blockedDown) {
					this.select(col, row, col, row + 1);
					return true;
				}

				if (typeLeft != -1 && !blockedLeft) {
					this.select(col, row, col - 1, row);
					return true;
				}

				if (typeRight != -1 && !blockedRight) {
					this.select(col, row, col + 1, row);
					return true;
				}
			}

			// The cell sits between two equal gems, and a third gem of that colour is beside it.
			// For example, if up = down = left = 3, swapping with the left cell moves that 3 into
			// the middle, making a vertical line of three.
			if (typeUp != -1 && typeUp == typeDown && typeUp == typeLeft && !blockedLeft) {
				this.select(col, row, col - 1, row);
				swapped = true;
			} else if (typeUp != -1 && typeUp == typeDown && typeUp == typeRight && !blockedRight) {
				this.select(col, row, col + 1, row);
				swapped = true;
			} else if (typeLeft != -1 && typeLeft == typeRight && typeLeft == typeUp && !blockedUp) {
				this.select(col, row, col, row - 1);
				swapped = true;
			} else if (typeLeft != -1 && typeLeft == typeRight && typeLeft == typeDown && !blockedDown) {
				this.select(col, row, col, row + 1);
				swapped = true;
			} else {
				// Two equal gems already stand in a row on one side. For example, if up and farUp
				// are both 5 and down is 5, the down gem is swapped into this cell, giving three
				// 5s in a column.
				if (typeUp == farUp && typeUp != -1) {
					if (typeUp == typeDown && !blockedDown) {
						this.select(col, row, col, row + 1);
						return true;
					}

					if (typeUp == typeLeft && !blockedLeft) {
						this.select(col, row, col - 1, row);
						return true;
					}

					if (typeUp == typeRight && !blockedRight) {
						this.select(col, row, col + 1, row);
						return true;
					}
				}

				if (typeDown == farDown && typeDown != -1) {
					if (typeDown == typeUp && !blockedUp) {
						this.select(col, row, col, row - 1);
						return true;
					}

					if (typeDown == typeLeft && !blockedLeft) {
						this.select(col, row, col - 1, row);
						return true;
					}

					if (typeDown == typeRight && !blockedRight) {
						this.select(col, row, col + 1, row);
						return true;
					}
				}

				if (typeLeft == farLeft && typeLeft != -1) {
					if (typeLeft == typeRight && !blockedRight) {
						this.select(col, row, col + 1, row);
						return true;
					}

					if (typeLeft == typeUp && !blockedUp) {
						this.select(col, row, col, row - 1);
						return true;
					}

					if (typeLeft == typeDown && !blockedDown) {
						this.select(col, row, col, row + 1);
						return true;
					}
				}

				if (typeRight == farRight && typeRight != -1) {
					if (typeRight == typeLeft && !blockedLeft) {
						this.select(col, row, col - 1, row);
						swapped = true;
					} else if (typeRight == typeUp && !blockedUp) {
						this.select(col, row, col, row - 1);
						swapped = true;
					} else if (typeRight == typeDown && !blockedDown) {
						this.select(col, row, col, row + 1);
						swapped = true;
					}
				}
			}
		}

		return swapped;
	}

	/**
	 * Returns -1 for a cell that is not at stage 3, or whose colour makesNoLine or isUnswappable.
	 * Every match test above also requires != -1, so two rejected cells never count as equal.
	 */
	private int candidateAt(int col, int row) {
		int color = GameBoard.getCellColor(col, row, true, false);
		return color != -1 && GameBoard.cells[col][row].stage == 3 && !Gem.makesNoLine(color) && !Gem.isUnswappable(color) ? color
				: -1;
	}

	private void validateSelection() {
		// Any board activity or touch input cancels the hint and zeroes idleTicks, which restarts
		// the 60-tick wait.
		if (!GameBoard.isIdle() || !BoardInput.isEnabled() || SpinEffect.phase != 1 || BoardInput.touching
				|| BoardInput.dragging) {
			this.reset();
		}

		// These checks are reached only if the first check kept the selection, since reset clears
		// selecting.
		if (selecting) {
			if (GameBoard.cells[row1][col1] == null) {
				this.reset();
			} else if (GameBoard.cells[row2][col2] == null) {
				this.reset();
			} else if (!Board.isFreeCell(row1, col1)) {
				this.reset();
			} else if (!Board.isFreeCell(row2, col2)) {
				this.reset();
			}
		}

	}

	private void autoHint() {
		// hasPossibleSwap also stores the swap it finds via select, so a successful scan both
		// creates the hint and stops further scans. Frame entry 31 is added only when no swap
		// exists while in scene 6.
		if (!selecting && idleTicks >= hintDelay && !this.hasPossibleSwap() && GameState.sceneId == 6) {
			GameController.frames.addEntry(31, 0, 0);
		}

	}

	// Scans the board from a random start cell for any swap that makes a match.
	private boolean hasPossibleSwap() {
		int startCol = GameUtil.randomBelow(9);
		int startRow = GameUtil.randomBelow(8);
		for (int col = 0; col < 9; ++col) {
			for (int row = 0; row < 8; ++row) {
				// The modulo wraps the scan around the 9 by 8 area. For example, with startCol 5,
				// col 6 reaches column (6 + 5) % 9 = 2, so each cell is still visited once per
				// scan.
				if (this.trySwapAt((col + startCol) % 9 + GameBoard.originX, (row + startRow) % 8 + GameBoard.originY)) {
					return true;
				}
			}
		}

		return false;
	}

	private void animateHint() {
		if (selecting && idleTicks >= fullTicks) {
			this.stepWave();
			// Both cells get the same offset, so they move together. update runs validateSelection
			// first, so the two cells are non-null here.
			GameBoard.cells[row1][col1].body.offsetX = waveOffset;
			GameBoard.cells[row2][col2].body.offsetX = waveOffset;
		}

	}

	// Triangle wave between -16 and 16.
	private void stepWave() {
		waveOffset = Math.abs(wavePhase % 64.0F - 32.0F) - 16.0F;
		wavePhase += GameUtil.toFrameScaled(waveSpeed);
	}

	public void reset() {
		// Offsets are zeroed before the coordinates are cleared; afterwards these cells could no
		// longer be found and would stay displaced.
		if (row1 != -1 && col1 != -1 && GameBoard.cells[row1][col1] != null) {
			GameBoard.cells[row1][col1].body.offsetX = 0.0F;
		}

		if (row2 != -1 && col2 != -1 && GameBoard.cells[row2][col2] != null) {
			GameBoard.cells[row2][col2].body.offsetX = 0.0F;
		}

		selecting = false;
		idleTicks = 0;
		// A phase of 16 gives |16 - 32| - 16 = 0, so the wiggle starts from rest. It then reaches
		// -16 at phase 32 and returns to 0 at 48.
		wavePhase = 16.0F;
		row1 = -1;
		col1 = -1;
		row2 = -1;
		col2 = -1;
	}

	public void select(int row1, int col1, int row2, int col2) {
		selecting = true;
		this.row1 = row1;
		this.col1 = col1;
		this.row2 = row2;
		this.col2 = col2;
	}

	public boolean isBlocked(int col, int row) {
		// Positions off the board count as blocked, so edge cells never get a swap suggested
		// toward the outside.
		return col >= 0 && col < GameBoard.colCount && row >= 0 && row < GameBoard.rowCount
				? Board.isSpecialA(col, row)
				: true;
	}

	public void update() {
		this.validateSelection();
		this.autoHint();
		this.animateHint();
		// Counting stops once the counter reaches fullTicks, so it stays at about 300 while the
		// hint animates.
		if (idleTicks < fullTicks) {
			idleTicks += GameUtil.toFrames(1);
		}

	}

	public void selectReady(int row1, int col1, int row2, int col2) {
		selecting = true;
		this.row1 = row1;
		this.col1 = col1;
		this.row2 = row2;
		this.col2 = col2;
		idleTicks = hintDelay;
		// idleTicks ends at fullTicks, so the next update animates the pair at once, with no scan
		// and no wait.
		idleTicks = fullTicks;
	}
}
