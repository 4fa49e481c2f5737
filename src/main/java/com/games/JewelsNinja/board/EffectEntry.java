/*
 * One timed entry in EffectQueue: a kind, a delay range and a countdown.
 */
package com.games.JewelsNinja.board;

public class EffectEntry
{
	int kind;
	int minDelay;
	int maxDelay;
	int tick;
	final EffectQueue owner;
	
	public EffectEntry(EffectQueue effectQueue)
	{
		owner = effectQueue;
	}
}
