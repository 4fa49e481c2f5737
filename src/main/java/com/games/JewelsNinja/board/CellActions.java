/*
 * Applies cell-triggered board effects to the static GameBoard.cells grid: a colour-wide
 * explosion, removing one cell, clearing a whole row or column, and giving a cell a new target
 * type. The GameBoard passed in supplies the helpers these steps call: skill bar, powerup
 * controller, hint selector and board helper. Row and column clears skip blocked cells, activate
 * ordinary cells and mark special ones for removal, with isSpecial deciding which.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;

public class CellActions
{
	GameBoard board;

	public CellActions(GameBoard board)
	{
		this.board = board;
	}

	public void explodeMatching(int col, int row)
	{
		// A level without skill slots (a score level) takes a colour from the board instead.
		int colorTarget = SkillBar.slotCount > 0 ? board.skillBar.pickRandomSlot() : board.powerupController.pickFreeType();
		// Scans every cell; each one at stage 3 whose type equals the chosen colour gets an entry
		// 82, which carries the source cell's type and its screen position.
		for(int tc = 0; tc < GameBoard.colCount; tc++)
		{
			for(int tr = 0; tr < GameBoard.rowCount; tr++)
			{
				if(GameBoard.cells[tc][tr] == null || GameBoard.cells[tc][tr].stage != 3 || GameBoard.cells[tc][tr].type != colorTarget)
					continue;
				GameController.frames.addFullEntry(82, tc, tr, GameBoard.cells[col][row].type, (int)GameBoard.cells[col][row].getX(), (int)GameBoard.cells[col][row].getY());
			}
		}
		SoundPlayer.queueSound(12);
		// The flag is cleared only after all entries are queued.
		GameBoard.needsTick = false;
	}

	public void removeCell(int col, int row)
	{
		SoundPlayer.queueSound(26);
		GameBoard.cells[col][row].stopEffect();
		Board.revealNeighbors(col, row);
		// The particle goes one depth step past the removed cell's body, at that cell's screen
		// position.
		ParticleManager.getParticleAt(44, (int)GameBoard.cells[col][row].getX(), (int)GameBoard.cells[col][row].getY(), GameBoard.cells[col][row].body.depth + 1);
	}

	public void clearRow(int col, int row)
	{
		// The source cell is reset and timed first, and the loop then reaches it again unless it
		// is blocked, so it gets a second raise of 50.
		GameBoard.cells[col][row].setAction(0);
		ProgressBar.raiseCellTimer(col, row, 50);
		for(int tc = 0; tc < GameBoard.colCount; tc++)
		{
			if(board.hintSelector.isBlocked(tc, row))
				continue;
			ProgressBar.raiseCellTimer(tc, row, 50);
			if(!isSpecial(tc, row))
				board.boardHelper.activate(tc, row);
			else
				board.markForRemoval(tc, row, 0);
		}

		SoundPlayer.queueSound(23);
		// The row effect is placed at the source cell's x and the board's bottom edge; the column
		// version below uses the right edge and the cell's y instead.
		ParticleManager.getParticleAt(30, GameBoard.cells[col][row].body.posX, GameBoard.getBottomEdge(), GameBoard.cells[col][row].body.depth + 1);
	}

	public void clearColumn(int col, int row)
	{
		GameBoard.cells[col][row].setAction(0);
		ProgressBar.raiseCellTimer(col, row, 50);
		for(int tr = 0; tr < GameBoard.rowCount; tr++)
		{
			if(board.hintSelector.isBlocked(col, tr))
				continue;
			ProgressBar.raiseCellTimer(col, tr, 50);
			if(!isSpecial(col, tr))
				board.boardHelper.activate(col, tr);
			else
				board.markForRemoval(col, tr, 0);
		}

		SoundPlayer.queueSound(23);
		ParticleManager.getParticleAt(29, GameBoard.getRightEdge(), GameBoard.cells[col][row].body.posY, GameBoard.cells[col][row].body.depth + 1);
	}

	public void queueCell(int col, int row)
	{
		GameBoard.cells[col][row].setAction(0);
		ProgressBar.raiseCellTimer(col, row, 50);
		// The cell keeps its place and only receives a new target type, picked from pickFreeType.
		int freeType = board.powerupController.pickFreeType();
		board.powerupController.assignTarget(GameBoard.cells[col][row], freeType);
	}

	public boolean isSpecial(int col, int row)
	{
		boolean special = false;
		// A cell counts as special only if it has a colour (not -1) and its state is 3 or 5; any
		// other state, or no colour, makes it ordinary.
		if(GameBoard.getCellColor(col, row, false, false) != -1)
		{
			int state = GameBoard.getCellState(col, row);
			if(state == 3)
				special = true;
			else if(state == 5)
				special = true;
		}
		return special;
	}
}
