/*
 * Drives a timed move that removes a free neighbour of a bonus cell and then fades the spot in,
 * while a shared pulse animates the other cells. update advances the pulse on every call and then
 * runs the single static HintState. Phase 1 waits for the board to be idle and searches through
 * autoMove; phase 2 raises progress until clear drops the state. begin must create the state
 * first; beginSwap clears the chosen cell and switches to phase 2.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.rabbit.gbd.c_2;

public class HintController
{
	GameBoard board;
	static HintState state;
	/**
	 * These pulse values are static, so every instance and every drawn cell shares one animation.
	 */
	public static float pulse;
	public static float time;
	public static float scaleLarge;
	public static float scaleSmall;

	public HintController(GameBoard board)
	{
		this.board = board;
	}

	public static boolean isNotSelected(int row, int column)
	{
		return state == null || state.row != row || state.column != column;
	}

	public static void finish()
	{
		if(state != null)
		{
			if(state.phase == 1)
				state = null;
			// The sound plays whenever a state exists, but only a phase 1 state is dropped; a
			// phase 2 fade continues.
			SoundPlayer.queueSound(17);
		}
	}

	private void updatePulse()
	{
		time += 0.003F;
		// This makes a triangle wave between 0 and 0.1. At time 0 the pulse is 0.1, giving large
		// 1.0 and small 0.9; at time 0.05 both scales are 0.95. One cycle takes about 67 updates.
		pulse = Math.abs(time % 0.2F - 0.1F);
		scaleLarge = 0.9F + pulse;
		scaleSmall = 0.1F - pulse + 0.9F;
	}

	private void advanceProgress()
	{
		state.progress += GameUtil.approach(state.progress, 1.0D, GameUtil.toFrameScaled(0.02F));
		// The hint ends only when progress is exactly 1.0.
		if(state.progress == 1.0F)
			clear();
	}

	public void clear()
	{
		state = null;
	}

	public void draw(int row, int column, int depth)
	{
		int x;
		int y;
		x = GameBoard.columnToX(column) + Board.scrollOffset;
		y = GameBoard.rowToY(row);
		// With no active state, or on any other cell, sprites 607 to 609 are drawn with the two
		// scales swapped between axes.
		if(state == null || state.column != column || state.row != row)
		{
			c_2.f.a(607, x, y, depth, 1.0F, 1.0F, 1.0F, 1.0F, scaleLarge, scaleSmall, 0.0F, false, false);
			c_2.f.a(608, x, y, depth, 1.0F, 1.0F, 1.0F, 1.0F, scaleSmall, scaleLarge, 0.0F, false, false);
			c_2.f.a(609, x, y, depth, 1.0F, 1.0F, 1.0F, 1.0F, scaleSmall, scaleLarge, 0.0F, false, false);
		} else
		{
			// On the stored cell, the saved frame fades out as progress rises, and sprites 607 to
			// 609 fade in.
			c_2.f.a(state.kind, x, y, depth, 1.0F, 1.0F, 1.0F, 1.0F - state.progress, 1.0F, 1.0F, 0.0F, false, false);
			c_2.f.a(607, x, y, depth, 1.0F, 1.0F, 1.0F, state.progress, 1.0F, 1.0F, 0.0F, false, false);
			c_2.f.a(608, x, y, depth, 1.0F, 1.0F, 1.0F, state.progress, 1.0F, 1.0F, 0.0F, false, false);
			c_2.f.a(609, x, y, depth, 1.0F, 1.0F, 1.0F, state.progress, 1.0F, 1.0F, 0.0F, false, false);
		}
	}

	public void update()
	{
		updatePulse();
		if(state != null)
			switch(state.phase)
			{
			case 1:
				autoMove();
				break;

			case 2:
				advanceProgress();
				break;
			}
	}

	public boolean canSwapInto(int col, int row)
	{
		// Out-of-range coordinates return false before the grid is read. Otherwise the cell must
		// have type 0, exist, be at stage 3, and hold a type that does not block spread.
		return col < 0 || col >= GameBoard.colCount || row < 0 || row >= GameBoard.rowCount ? false : Board.getCellType(col, row) == 0 ? (GameBoard.cells[col][row] == null ? false : GameBoard.cells[col][row].stage != 3 ? false : !Gem.blocksSpread(GameBoard.cells[col][row].type)) : false;
	}

	public void begin()
	{
		// A growth still fading in is complete on the board already, so a new move starts its own.
		if(state == null || state.phase == 2)
			state = new HintState(this);
	}

	public void beginSwap(int col, int row)
	{
		// The frame is read before clearCell, so draw can still fade the old picture out.
		int savedFrame = GameBoard.cells[col][row].body.currentFrame;
		GameBoard.clearCell(col, row);
		Board.setCellFlags(col, row, 0x8000000);
		state.phase = 2;
		state.kind = savedFrame;
		state.row = col;
		state.column = row;
		state.progress = 0.0F;
		SoundPlayer.queueSound(16);
	}

	public void autoMove()
	{
		if(GameBoard.isIdle())
		{
			// The timer starts at 16 and only counts down while the board is idle. After it
			// reaches 0, each idle update rescans until a swap is found.
			if(state.timer > 0)
				state.timer -= GameUtil.toFrames(1);
			else
			{
				int startCol = GameUtil.randomBelow(9);
				int startRow = GameUtil.randomBelow(8);
				for(int colOffset = 0; colOffset < 9; colOffset++)
				{
					for(int rowOffset = 0; rowOffset < 8; rowOffset++)
					{
						// Wrapping from a random start visits each cell of the 9 by 8 window once.
						// For example, start column 7 with offset 3 gives (7 + 3) % 9 = 1.
						int col = (colOffset + startCol) % 9;
						col += GameBoard.originX;
						int row = (rowOffset + startRow) % 8;
						row += GameBoard.originY;
						if(!Board.isBonus(col, row))
							continue;
						// Try the four neighbours in turn, starting from a random direction.
						int tries = 0;
						// Cases fall through, and cases 4 to 7 repeat the four directions.
						// Whatever the start, tries reaches 4 after four directions have been
						// checked, and continue then moves on to the next cell.
						switch(GameUtil.randomBelow(4))
						{
						default:
							continue;

						case 0:
							if(canSwapInto(col - 1, row))
							{
								beginSwap(col - 1, row);
								return;
							}
							tries++;
						case 1:
							if(canSwapInto(col + 1, row))
							{
								beginSwap(col + 1, row);
								return;
							}
							if(++tries >= 4)
								continue;
						case 2:
							if(canSwapInto(col, row - 1))
							{
								beginSwap(col, row - 1);
								return;
							}
							if(++tries >= 4)
								continue;
						case 3:
							if(canSwapInto(col, row + 1))
							{
								beginSwap(col, row + 1);
								return;
							}
							if(++tries >= 4)
								continue;
						case 4:
							if(canSwapInto(col - 1, row))
							{
								beginSwap(col - 1, row);
								return;
							}
							if(++tries >= 4)
								continue;
						case 5:
							if(canSwapInto(col + 1, row))
							{
								beginSwap(col + 1, row);
								return;
							}
							if(++tries >= 4)
								continue;
						case 6:
							if(canSwapInto(col, row - 1))
							{
								beginSwap(col, row - 1);
								return;
							}
							if(++tries >= 4)
								continue;
						case 7:
							if(canSwapInto(col, row + 1))
							{
								beginSwap(col, row + 1);
								return;
							}
							tries++;
						}
					}
				}
			}
		}
	}
}
