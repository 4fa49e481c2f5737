/*
 * Holds the one active hint: which phase it is in, its countdown timer, the cell chosen, the saved
 * frame and its fade progress.
 */
package com.games.JewelsNinja.board;

public class HintState
{
	final HintController owner;
	int kind;
	int phase;
	int row;
	int column;
	int timer;
	float progress;

	public HintState(HintController hintController)
	{
		owner = hintController;
		kind = -1;
		phase = 1;
		// Row and column start at -1, so no grid cell matches until beginSwap sets them.
		row = -1;
		column = -1;
		timer = 16;
		progress = 0.0F;
	}
}
