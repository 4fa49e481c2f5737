/*
 * Serves per-level data: the board layouts held in LevelData and one integer per level from a
 * fixed table.
 */
package com.games.JewelsNinja.core;

import java.util.Arrays;

public class LevelTable {

	// 200 slots; entries past the listed ones are 0
	private static final int[] values = Arrays.copyOf(new int[] { 5900, 3000, 11120, 3700, 13790, 2350, 
		                                  3390, 10770, 10900, 13750, 9770, 8750, 6180, 7650, 8990,
		                                  11860, 6620, 3910, 12150, 13200, 12890, 11510, 16830, 8980,
		                                  6240, 5880, 6840, 13020, 4880, 9490, 8970, 4700, 8490, 9480,
		                                  8170, 6080, 8880, 11620, 15290, 13940, 14980, 13330, 3440, 
		                                  8340, 7680, 6700, 4340, 15190, 8660, 9960, 3440, 4280, 11930,
		                                  7600, 5470, 5710, 11290, 4490, 10050, 11230, 5340, 3380, 6960, 
		                                  5070, 19320, 10690, 8840, 4990, 15240, 8500, 9880, 4100, 3330, 
		                                  10380, 8840, 14190, 4840, 12040, 9310, 4590, 9270, 13450, 3470, 7880 }, 200);

	/**
	 * Returns the stored array itself, so changes made by a caller alter the shared board.
	 */
	public static int[][] getLevel(int level){
		return LevelData.levelBoards[level];
	}
	
	public static int[][][] getAllLevels(){
		return LevelData.levelBoards;
	}
	
	/**
	 * 84 values are listed, so getValue(0) gives 5900, indices 84 to 199 give 0, and an index
	 * below 0 or above 199 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getValue(int level){
		return values[level];
	}
}
