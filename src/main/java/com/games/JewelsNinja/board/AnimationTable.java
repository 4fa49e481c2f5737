/*
 * Holds a global enabled switch, off by default, and a fixed table of ten rows with eight frame
 * numbers each, grouped in pairs of rows.
 */
package com.games.JewelsNinja.board;

public class AnimationTable
{
	public static boolean enabled = false;

	public static final int[][] frameTable =
	{
		{ 1, 5, 1, 5, 1, 5, 1, 5 },
		{ 1, 5, 1, 5, 1, 5, 1, 5 },
		
		{ 2, 4, 2, 4, 2, 4, 2, 4 },
		{ 2, 4, 2, 4, 2, 4, 2, 4 },
		
		{ 3, 6, 3, 6, 3, 6, 3, 6 },
		{ 3, 6, 3, 6, 3, 2, 3, 6 },
		
		{ 4, 2, 4, 2, 4, 2, 4, 2 },
		{ 4, 2, 4, 2, 2, 4, 4, 2 },
		
		{ 5, 1, 5, 1, 5, 2, 5, 1 },
		{ 5, 1, 5, 1, 5, 1, 5, 1 }
	};
}
