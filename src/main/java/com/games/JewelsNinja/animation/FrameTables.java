/*
 * Holds the static frame tables used by AnimationState and its static helpers. Each int[] row
 * stores a duration in ticks at index 0, followed by frame ids. Each int[][] set groups rows, so
 * setFrames plus an animation index selects one row. Many sets repeat the same row object in every
 * slot, so any valid index plays the same sequence. Because the arrays are public and mutable,
 * writing into a shared row changes every set that holds it.
 */
package com.games.JewelsNinja.animation;

public class FrameTables {
	/**
	 * Every entry, the duration included, is -1; blankSets repeats this one row in all eight
	 * slots.
	 */
	public static final int[] blankFrames = { -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] blankSets = { blankFrames, blankFrames,
			blankFrames, blankFrames, blankFrames, blankFrames, blankFrames,
			blankFrames };
	/**
	 * The eight-slot sets from here to fallSets each hold one five-frame row at duration 1; in
	 * advanceFrame lastFrame is 5, so finished turns true each time the accumulator has reached
	 * the duration five times.
	 */
	public static final int[] stillFrames = { 1, 159, 167, 159, 159, 175 };
	public static final int[][] stillSets = { stillFrames, stillFrames,
			stillFrames, stillFrames, stillFrames, stillFrames, stillFrames,
			stillFrames };
	public static final int[] walkFrames = { 1, 160, 168, 160, 160, 176 };
	public static final int[][] walkSets = { walkFrames, walkFrames,
			walkFrames, walkFrames, walkFrames, walkFrames, walkFrames,
			walkFrames };
	public static final int[] runFrames = { 1, 161, 169, 161, 161, 177 };
	public static final int[][] runSets = { runFrames, runFrames, runFrames,
			runFrames, runFrames, runFrames, runFrames, runFrames };
	public static final int[] jumpFrames = { 1, 162, 170, 162, 162, 178 };
	public static final int[][] jumpSets = { jumpFrames, jumpFrames,
			jumpFrames, jumpFrames, jumpFrames, jumpFrames, jumpFrames,
			jumpFrames };
	public static final int[] attackFrames = { 1, 163, 171, 163, 163, 179 };
	public static final int[][] attackSets = { attackFrames, attackFrames,
			attackFrames, attackFrames, attackFrames, attackFrames,
			attackFrames, attackFrames };
	public static final int[] hurtFrames = { 1, 164, 172, 164, 164, 180 };
	public static final int[][] hurtSets = { hurtFrames, hurtFrames,
			hurtFrames, hurtFrames, hurtFrames, hurtFrames, hurtFrames,
			hurtFrames };
	public static final int[] deathFrames = { 1, 165, 173, 165, 165, 181 };
	public static final int[][] deathSets = { deathFrames, deathFrames,
			deathFrames, deathFrames, deathFrames, deathFrames, deathFrames,
			deathFrames };
	/**
	 * idleFrames repeats id 166 five times, so the drawn image never changes, yet AnimationState
	 * still reports finished once per five-frame cycle.
	 */
	public static final int[] idleFrames = { 1, 166, 166, 166, 166, 166 };
	public static final int[][] idleSets = { idleFrames, idleFrames,
			idleFrames, idleFrames, idleFrames, idleFrames, idleFrames,
			idleFrames };
	public static final int[] spinFrames = { 1, 610, 610, 610, 610, 610 };
	public static final int[][] spinSets = { spinFrames, spinFrames,
			spinFrames, spinFrames, spinFrames, spinFrames, spinFrames,
			spinFrames };
	public static final int[] fallFrames = { 1, 611, 611, 611, 611, 611 };
	public static final int[][] fallSets = { fallFrames, fallFrames,
			fallFrames, fallFrames, fallFrames, fallFrames, fallFrames,
			fallFrames };
	/**
	 * Sixteen ids at duration 4, so selectFrame runs a full cycle every 64 ticks of
	 * GameState.stateTicks.
	 */
	public static final int[] effectFrames = { 4, 612, 613, 614, 615, 616,
			617, 618, 619, 620, 621, 622, 623, 624, 625, 626, 627 };
	public static final int[] flashFrames = { 3, 135, 136, 137, 136 };
	public static final int[] pulseFrames = { 1, -1 };
	/**
	 * Sets shorter than eight slots, such as this two-slot one, limit the animation index: any
	 * index past the last slot throws in setAnimation.
	 */
	public static final int[][] pulseSets = { pulseFrames, pulseFrames };
	public static final int[] crouchFrames = { 1, 282 };
	public static final int[][] crouchSets = { crouchFrames, crouchFrames };
	public static final int[] swingFrames = { 4, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1 };
	public static final int[][] swingSets = { swingFrames, swingFrames,
			swingFrames };
	/**
	 * Sixteen copies of id 166 at duration 2: the image stays fixed, while finished fires only
	 * after the accumulator has passed 2 sixteen times.
	 */
	public static final int[] dashFrames = { 2, 166, 166, 166, 166, 166,
			166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166 };
	public static final int[][] dashSets = { dashFrames, dashFrames };
	public static final int[] slashFrames = { 2, 285, 286, 287, 288, 289,
			290, 291, 285, 286, 287, 288, 289, 290, 291 };
	public static final int[][] slashSets = { slashFrames, slashFrames };
	/**
	 * Same fourteen ids as slashFrames, where 285 to 291 run twice, but at duration 6 instead of
	 * 2, so the cycle lasts 84 ticks rather than 28.
	 */
	public static final int[] comboFrames = { 6, 285, 286, 287, 288, 289,
			290, 291, 285, 286, 287, 288, 289, 290, 291 };
	public static final int[][] comboSets = { comboFrames };
	public static final int[] guardFrames = { 3, 197 };
	public static final int[][] guardSets = { guardFrames, guardFrames };
	public static final int[] burstFrames = { 16, -1, -1 };
	public static final int[][] burstSets = { burstFrames, burstFrames,
			burstFrames };
	public static final int[] shardFrames = { 2, 592, 593, 594, 595, 596,
			597, 598, 599 };
	public static final int[][] shardSets = { shardFrames, shardFrames };
	public static final int[] blinkFrames = { 3, 427 };
	public static final int[][] blinkSets = { blinkFrames };
	public static final int[] sparkFrames = { 3, -1 };
	public static final int[][] sparkSets = { sparkFrames };
	public static final int[] smokeFrames = { 30, 282 };
	public static final int[][] smokeSets = { smokeFrames, smokeFrames };
	public static final int[] dustFrames = { 1, 349 };
	public static final int[][] dustSets = { dustFrames };
	public static final int[] flameFrames = { 1, 345 };
	public static final int[][] flameSets = { flameFrames };
	public static final int[] splashFrames = { 1, 346 };
	public static final int[][] splashSets = { splashFrames };
	public static final int[] ringFrames = { 1, 347 };
	public static final int[][] ringSets = { ringFrames };
	public static final int[] starFrames = { 1, 348 };
	public static final int[][] starSets = { starFrames };
	/**
	 * These three rows share frame 450 and differ only in duration. With one frame, lastFrame is
	 * 1, so each row just sets how many accumulated ticks pass before finished turns true: 16, 96
	 * or 48, in slot order.
	 */
	public static final int[] slashSmallFrames = { 16, 450 };
	public static final int[] slashLargeFrames = { 96, 450 };
	public static final int[] slashMediumFrames = { 48, 450 };
	public static final int[][] slashVariantSets = { slashSmallFrames,
			slashLargeFrames, slashMediumFrames };
	/**
	 * bigSets follows the same pattern with frame 451.
	 */
	public static final int[] bigFrames = { 16, 451 };
	public static final int[] bigWideFrames = { 96, 451 };
	public static final int[] bigTallFrames = { 48, 451 };
	public static final int[][] bigSets = { bigFrames, bigWideFrames,
			bigTallFrames };
	public static final int[] trailFrames = { 1, 350 };
	public static final int[][] trailSets = { trailFrames };
	public static final int[] glowFrames = { 1, 351 };
	public static final int[][] glowSets = { glowFrames };
	public static final int[] haloFrames = { 1, 352 };
	public static final int[][] haloSets = { haloFrames };
	public static final int[] beamFrames = { 1, 353 };
	public static final int[][] beamSets = { beamFrames };
	public static final int[] orbFrames = { 1, 354 };
	public static final int[][] orbSets = { orbFrames };
	public static final int[] chargeFrames = { 3, 420, 421, 423, 424 };
	public static final int[][] chargeSets = { chargeFrames };
	public static final int[] releaseFrames = { 6, 428, 429, 430, 431,
			432 };
	public static final int[][] releaseSets = { releaseFrames };
	public static final int[] recoilFrames = { 6, 437, 438, 439, 440 };
	public static final int[][] recoilSets = { recoilFrames };
	public static final int[] impactFrames = { 6, 444, 445, 446, 447, 448 };
	public static final int[][] impactSets = { impactFrames };
	public static final int[] finishFrames = { 3, 331, 332, 333, 334, 335,
			336, 337, 338 };
	public static final int[][] finishSets = { finishFrames };
	/**
	 * Ids climb from 339 to 343 and then fall to 341, and the wrap back to 339 completes the
	 * back-and-forth; seven frames at duration 4 make a 28-tick cycle.
	 */
	public static final int[] endFrames = { 4, 339, 340, 341, 342, 343,
			342, 341 };
	public static final int[][] endSets = { endFrames, endFrames };
}
