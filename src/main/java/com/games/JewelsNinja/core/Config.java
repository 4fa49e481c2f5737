package com.games.JewelsNinja.core;

/**
 * Build switches and the mapping from a level to its world.
 */
public class Config {

	/** Let the system handle keys instead of the controller. */
	public static final boolean useSystemKeys = false;
	/** Force the frame delta to a fixed step. */
	public static final boolean fixedFrameRate = false;
	public static final boolean useAnimator = false;

	/** The world 0..4 of a level (17 levels each), which picks its scene background and boss set. */
	public static int toThemeIndex(int level) {
		// Level 68 gives 68 / 17 = 4; levels 85 and up are capped to world 4 too.
		return Math.min(level / 17, 4);
	}
}
