/*
 * Keeps up to three timed entries in a static array shared by every instance. Spawn appends at the
 * next free index, and each update call counts every entry down by one. When an entry's count
 * drops below zero, it rerolls its delay and either selects the given cell (kind 12) or sets that
 * cell's type to its kind.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.GameUtil;

public class EffectQueue
{
	GameBoard board;
	static EffectEntry entries[];
	private static int count;
	private static int index;

	public EffectQueue(GameBoard board)
	{
		this.board = board;
		// Building a queue replaces the shared static array.
		entries = new EffectEntry[3];
	}

	public void clear()
	{
		count = 0;
		for(index = 0; index < 3; index++)
			entries[index] = null;

	}

	public void spawn(int kind, int minDelay, int maxDelay)
	{
		// Kind 0 adds nothing and leaves count unchanged.
		if(kind == 0)
		{
			return;
		} else
		{
			entries[count] = new EffectEntry(this);
			entries[count].kind = kind;
			entries[count].minDelay = minDelay;
			entries[count].maxDelay = maxDelay;
			// The first countdown is minDelay plus randomBelow of the range width, for example min
			// 10 and max 30 give 10 + randomBelow(20).
			entries[count].tick = GameUtil.randomBelow(maxDelay - minDelay) + minDelay;
			count++;
			return;
		}
	}

	public void update(int type, int cx, int cy)
	{
		for(index = 0; index < 3; index++)
		{
			if(entries[index] == null)
				continue;
			if(--entries[index].tick < 0)
			{
				entries[index].tick = GameUtil.randomBelow(entries[index].maxDelay - entries[index].minDelay) + entries[index].minDelay;
				if(entries[index].kind == 12)
				{
					board.touchSelector.select(cx, cy);
					// Kind 12 returns at once, so entries in later slots are not counted down on
					// that call.
					return;
				}
				GameBoard.cells[cx][cy].setType(entries[index].kind);
			}
		}
	}
}
