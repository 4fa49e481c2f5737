package com.games.JewelsNinja.core;

import java.util.Random;

/**
 * The game's shared state: which screen and stage run, the frame tick of the current stage, the
 * level being picked or played, the board's shake and the fade handshake with the engine.
 */
public class GameState {

	/** Screen asked for by GameUtil.requestScreen; ScreenManager.switchScene sets both. */
	public static int requestedState;
	/**
	 * Differs from requestedState only until ScreenManager.switchScene runs.
	 */
	public static int currentState;

	/** Stage asked for by GameUtil.setStage; the screen applies it to sceneId next frame. */
	public static int state;
	/**
	 * The stage running now; it lags state by up to one frame after GameUtil.setStage.
	 */
	public static int sceneId;
	public static int stateTicks;

	/** Level being picked or played, 0-based. */
	public static int levelProgress;

	public static int shakeX;
	public static int shakeY;
	public static int shakeCount;
	public static int shakeTimer;

	/** Set when a fade-out completes, cleared by a fade-in. */
	public static boolean notifyEngine;
	public static boolean fadedIn;
	public static boolean skipFade;

	/** Raised on resume so a level in play pauses itself; paused is raised on pause. */
	public static boolean resumed;
	public static boolean paused;

	public static int fadeMode;
	public static int helpState;
	public static int clearFlag;
	/** Moves made since launch. */
	public static int activityCount;
	public static boolean introDone;
	public static boolean showHud;
	public static boolean needsRedraw;

	/** The engine's shared random source, seeded by GameController. */
	public static Random random = com.rabbit.gbd.math.c.c;
}
