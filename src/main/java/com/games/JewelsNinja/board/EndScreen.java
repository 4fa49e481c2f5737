package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.LevelTable;
import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.Animator;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.TouchQueue;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.utils.TimeScale;

/**
 * The level panels: the map's level info, the goal intro, pause, won and lost. One panel is up at
 * a time; it slides in, takes its buttons once in place, and on transition() slides out the other
 * way and then acts on the button that sent it. Panels sit centred at (240, 350) on layer 6, their
 * buttons 245 below the centre. Button frames: 459 play, 460 map, 461 retry, 462 resume, 463 close,
 * 465 next, 464 pressed; 323 a star, 324 an empty one.
 */
public class EndScreen {

	/** Ticks until the panel's next announcement (a star, a goal mark); runs while it is in place. */
	public static int announceTimer;

	private static final int[] starX = { -60, 0, 60 };
	private static final int[] starY = { -90, -105, -90 };

	/** 0 none, 1 entering, 2 in place, 3 leaving. */
	private static int phase;
	private static float panelX = 240.0F;
	private static float panelY = 350.0F;
	private static float fromX;
	private static float fromY;
	private static int actionId;
	private static int shownTicks;
	private static int starsShown;

	/** Panel centre x; 240 when in place. */
	public static int getPanelX() {
		return (int) panelX;
	}

	/** Sends the panel into phase mode (3: slide out, then act on id). */
	public static void transition(int mode, int id) {
		// Only a panel that is entering or in place can be sent off. A panel already leaving keeps
		// the action it was first given, and a call with no panel up (phase 0) does nothing.
		if (phase == 1 || phase == 2) {
			phase = mode;
			actionId = id;
		}
	}

	/** Intro panel, from the top. */
	public static void enterFromTop() {
		start(240, -450);
	}

	/** Won panel, from the left. */
	public static void enterLeft() {
		start(-240, 350);
	}

	/** Lost panel and the map's level info, from the right. */
	public static void enterRight() {
		start(720, 350);
	}

	/** Pause panel, from the top. */
	public static void enterPause() {
		start(240, -450);
	}

	/** Stage 5: the goals with the moves or time; leaves into play after a while or on a tap. */
	public static void drawIntro() {
		move();
		int x = getPanelX();
		int y = (int) panelY;
		c_2.f.c(454, x, y, 6); // intro panel
		GameBoard.activeMode.drawTop(x, y - 50, 6);

		if (phase == 2) {
			shownTicks += GameUtil.toFrames(1);
			// The panel leaves after 120 ticks in place, or sooner on a tap.
			if (shownTicks >= 120 || TouchQueue.isReleased()) {
				transition(3, -2); // -2: play
			}
		}
	}

	/** Stage 7: won panel with the stars stamped in one by one, the score, map, replay and next. */
	public static void drawWon() {
		move();
		int x = getPanelX();
		int y = (int) panelY;
		boolean ready = phase == 2;
		GameBoard.activeMode.drawBack(x, y, 6);

		for (int i = 0; i < 3; i++) {
			c_2.f.c(324, x + starX[i], y + starY[i], 6);
		}
		// The stamp (event 89) is placed for the panel in place and follows getPanelX() from there.
		if (ready && announceTimer == 0 && starsShown < TurnController.stars && starsShown < 3) {
			GameController.frames.addFullEntry(89, 323, 0, 0, 240 + starX[starsShown], 350 + starY[starsShown]);
			starsShown++;
			announceTimer = 20;
		}
		GameUtil.drawDigits(GameBoard.bonusB + GameBoard.bonusC, x, y - 30, 16, 1, 5, ResourceIds.gemImageIdsC, 6);

		Animator.draw(26, 460, 464, x - 120, y + 245, 6, ready);
		Animator.draw(29, 461, 464, x, y + 245, 6, ready);
		// levelProgress counts from 0, so Next shows only if a level after this one exists.
		if (GameState.levelProgress + 1 < LevelTable.getAllLevels().length) {
			Animator.draw(24, 465, 464, x + 120, y + 245, 6, ready);
		}
	}

	/** Stage 8: lost panel with each goal's mark (drawn by the view), map and retry. */
	public static void drawLost() {
		move();
		int x = getPanelX();
		int y = (int) panelY;
		boolean ready = phase == 2;
		GameBoard.activeMode.drawFront(x, y, 6);

		Animator.draw(20, 460, 464, x - 80, y + 245, 6, ready);
		Animator.draw(27, 461, 464, x + 80, y + 245, 6, ready);
	}

	/** Stage 9: pause panel with the goals, the two sound switches, map, restart and resume. */
	public static void drawPause() {
		move();
		int x = getPanelX();
		int y = (int) panelY;
		boolean ready = phase == 2;
		c_2.f.c(455, x, y, 6); // pause panel
		GameBoard.activeMode.drawMid(x, y - 60, 6);

		GameUtil.drawSoundSwitch(x - 50, y + 150, 6, ready);
		GameUtil.drawMusicSwitch(x + 50, y + 150, 6, ready);
		Animator.draw(20, 460, 464, x - 120, y + 245, 6, ready);
		Animator.draw(23, 461, 464, x, y + 245, 6, ready);
		Animator.draw(22, 462, 464, x + 120, y + 245, 6, ready);
	}

	/** Map stage 3: the picked level's number, best stars and goals, with play and close. */
	public static void drawLevelInfo() {
		move();
		int x = getPanelX();
		int y = (int) panelY;
		boolean ready = phase == 2;
		GameUtil.requestRedraw();
		c_2.f.c(456, x, y, 6); // level info panel
		GameUtil.drawDigits(GameState.levelProgress + 1, x, y - 150, 16, 1, 5, ResourceIds.gemImageIdsC, 6);

		int best = GameSave.getStars(GameState.levelProgress);
		for (int i = 0; i < 3; i++) {
			// With a best of 2, the first two stars are filled and the third is empty.
			c_2.f.c(best > i ? 323 : 324, x + starX[i], y + starY[i], 6);
		}
		GameBoard.activeMode.drawTop(x, y + 10, 6);

		Animator.draw(28, 463, 464, x + 170, y - 190, 6, ready);
		Animator.draw(0, 459, 464, x, y + 245, 6, ready);
	}

	/**
	 * Every counter is reset here, so a reopened panel replays its stars and its intro timer from
	 * the start.
	 */
	private static void start(float x, float y) {
		panelX = x;
		panelY = y;
		fromX = x;
		fromY = y;
		phase = 1;
		actionId = -1;
		shownTicks = 0;
		starsShown = 0;
		announceTimer = 20;
	}

	/** Slides the panel in to the centre, or out to the mirror of where it came from. */
	private static void move() {
		float step = GameUtil.toFrameScaled(40.0F);
		float toX = 240.0F;
		float toY = 350.0F;
		if (phase == 3) {
			// The panel leaves towards the mirror of its start through the centre. From (-240,
			// 350) it goes to (720, 350); from (240, -450) it goes to (240, 1150).
			toX = 480.0F - fromX;
			toY = 700.0F - fromY;
		}
		if (phase == 1 || phase == 3) {
			panelX += GameUtil.approach(panelX, toX, step);
			panelY += GameUtil.approach(panelY, toY, step);
			if (panelX == toX && panelY == toY) {
				if (phase == 1) {
					phase = 2;
				} else {
					// The phase is cleared before act(), so a panel that the action opens keeps
					// the phase it sets.
					phase = 0;
					act(actionId);
				}
			}
		}
		// Announcements count down only while the panel is in place.
		if (phase == 2 && announceTimer > 0) {
			announceTimer -= GameUtil.toFrames(1);
			if (announceTimer < 0) {
				announceTimer = 0;
			}
		}
	}

	/** What a panel's button does once the panel has left. */
	private static void act(int id) {
		// An id that matches no case, such as -1, leaves the panel gone and does nothing else.
		switch (id) {
		case 0:
			GameUtil.requestScreen(6);
			break;
		case 28:
			GameUtil.setStage(1);
			break;
		case 20:
		case 26:
			GameUtil.requestScreen(5);
			break;
		case 22:
			// The time scale is set back to 1 before play resumes or the level restarts.
			TimeScale.set(1.0F);
			GameUtil.setStage(6);
			break;
		case 23:
		case 27:
		case 29:
			TimeScale.set(1.0F);
			GameUtil.setStage(1);
			break;
		case -2: // the intro panel
			GameUtil.setStage(6);
			break;
		}
	}
}
