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
 * way and then acts on the button that sent it.
 */
public class EndScreen {

	/** Ticks until the panel's next announcement (a star, a goal mark); runs while it is in place. */
	public static int bonusTimer;

	private static final int PANEL_Y = 350;
	/** Button row, below the panel centre. */
	private static final int BUTTON_DY = 245;
	private static final int LAYER = 6;
	private static final float SPEED = 40.0F;

	private static final int INTRO_FRAME = 454;
	private static final int PAUSE_FRAME = 455;
	private static final int INFO_FRAME = 456;
	private static final int PLAY_FRAME = 459;
	private static final int MAP_FRAME = 460;
	private static final int RETRY_FRAME = 461;
	private static final int RESUME_FRAME = 462;
	private static final int CLOSE_FRAME = 463;
	private static final int PRESSED_FRAME = 464;
	private static final int NEXT_FRAME = 465;
	private static final int STAR_FRAME = 323;
	private static final int NO_STAR_FRAME = 324;

	private static final int[] starX = { -60, 0, 60 };
	private static final int[] starY = { -90, -105, -90 };

	/** Action of the intro panel once it has left: play. */
	private static final int PLAY = -2;

	/** 0 none, 1 entering, 2 in place, 3 leaving. */
	private static int phase;
	private static float panelX = 240.0F;
	private static float panelY = PANEL_Y;
	private static float fromX;
	private static float fromY;
	private static int actionId;
	private static int shownTicks;
	private static int starsShown;

	/** Panel centre x; 240 when in place. */
	public static int getTween() {
		return (int) panelX;
	}

	/** Sends the panel into phase mode (3: slide out, then act on id). */
	public static void transition(int mode, int id) {
		if (phase == 1 || phase == 2) {
			phase = mode;
			actionId = id;
		}
	}

	/** Intro panel, from the top. */
	public static void enterFromTop() {
		start(240, PANEL_Y - 800);
	}

	/** Won panel, from the left. */
	public static void enterLeft() {
		start(-240, PANEL_Y);
	}

	/** Lost panel and the map's level info, from the right. */
	public static void enterRight() {
		start(720, PANEL_Y);
	}

	/** Pause panel, from the top. */
	public static void initBonus() {
		start(240, PANEL_Y - 800);
	}

	/** Stage 5: the goals with the moves or time; leaves into play after a while or on a tap. */
	public static void updateAndDraw() {
		move();
		int x = getTween();
		int y = (int) panelY;
		c_2.f.c(INTRO_FRAME, x, y, LAYER);
		GameBoard.activeMode.drawTop(x, y - 50, LAYER);

		if (phase == 2) {
			shownTicks += GameUtil.toFrames(1);
			if (shownTicks >= 120 || TouchQueue.isReleased()) {
				transition(3, PLAY);
			}
		}
	}

	/** Stage 7: won panel with the stars stamped in one by one, the score, map, replay and next. */
	public static void updateBonus() {
		move();
		int x = getTween();
		int y = (int) panelY;
		boolean ready = phase == 2;
		GameBoard.activeMode.drawBack(x, y, LAYER);

		for (int i = 0; i < 3; i++) {
			c_2.f.c(NO_STAR_FRAME, x + starX[i], y + starY[i], LAYER);
		}
		// The stamp (event 89) is placed for the panel in place and follows getTween() from there.
		if (ready && bonusTimer == 0 && starsShown < TurnController.stars && starsShown < 3) {
			GameController.frames.addFullEntry(89, STAR_FRAME, 0, 0, 240 + starX[starsShown], PANEL_Y + starY[starsShown]);
			starsShown++;
			bonusTimer = 20;
		}
		GameUtil.drawDigits(GameBoard.bonusB + GameBoard.bonusC, x, y - 30, 16, 1, 5, ResourceIds.gemImageIdsC, LAYER);

		Animator.draw(26, MAP_FRAME, PRESSED_FRAME, x - 120, y + BUTTON_DY, LAYER, ready);
		Animator.draw(29, RETRY_FRAME, PRESSED_FRAME, x, y + BUTTON_DY, LAYER, ready);
		if (GameState.levelProgress + 1 < LevelTable.getAllLevels().length) {
			Animator.draw(24, NEXT_FRAME, PRESSED_FRAME, x + 120, y + BUTTON_DY, LAYER, ready);
		}
	}

	/** Stage 8: lost panel with each goal's mark (drawn by the view), map and retry. */
	public static void drawFinal() {
		move();
		int x = getTween();
		int y = (int) panelY;
		boolean ready = phase == 2;
		GameBoard.activeMode.drawFront(x, y, LAYER);

		Animator.draw(20, MAP_FRAME, PRESSED_FRAME, x - 80, y + BUTTON_DY, LAYER, ready);
		Animator.draw(27, RETRY_FRAME, PRESSED_FRAME, x + 80, y + BUTTON_DY, LAYER, ready);
	}

	/** Stage 9: pause panel with the goals, the two sound switches, map, restart and resume. */
	public static void drawButtons() {
		move();
		int x = getTween();
		int y = (int) panelY;
		boolean ready = phase == 2;
		c_2.f.c(PAUSE_FRAME, x, y, LAYER);
		GameBoard.activeMode.drawMid(x, y - 60, LAYER);

		GameUtil.showPopupAt(x - 50, y + 150, LAYER, ready);
		GameUtil.showTopBanner(x + 50, y + 150, LAYER, ready);
		Animator.draw(20, MAP_FRAME, PRESSED_FRAME, x - 120, y + BUTTON_DY, LAYER, ready);
		Animator.draw(23, RETRY_FRAME, PRESSED_FRAME, x, y + BUTTON_DY, LAYER, ready);
		Animator.draw(22, RESUME_FRAME, PRESSED_FRAME, x + 120, y + BUTTON_DY, LAYER, ready);
	}

	/** Map stage 3: the picked level's number, best stars and goals, with play and close. */
	public static void drawResults() {
		move();
		int x = getTween();
		int y = (int) panelY;
		boolean ready = phase == 2;
		GameUtil.requestRedraw();
		c_2.f.c(INFO_FRAME, x, y, LAYER);
		GameUtil.drawDigits(GameState.levelProgress + 1, x, y - 150, 16, 1, 5, ResourceIds.gemImageIdsC, LAYER);

		int best = GameSave.getStars(GameState.levelProgress);
		for (int i = 0; i < 3; i++) {
			c_2.f.c(best > i ? STAR_FRAME : NO_STAR_FRAME, x + starX[i], y + starY[i], LAYER);
		}
		GameBoard.activeMode.drawTop(x, y + 10, LAYER);

		Animator.draw(28, CLOSE_FRAME, PRESSED_FRAME, x + 170, y - 190, LAYER, ready);
		Animator.draw(0, PLAY_FRAME, PRESSED_FRAME, x, y + BUTTON_DY, LAYER, ready);
	}

	private static void start(float x, float y) {
		panelX = x;
		panelY = y;
		fromX = x;
		fromY = y;
		phase = 1;
		actionId = -1;
		shownTicks = 0;
		starsShown = 0;
		bonusTimer = 20;
	}

	/** Slides the panel in to the centre, or out to the mirror of where it came from. */
	private static void move() {
		float step = GameUtil.toFrameScaled(SPEED);
		float toX = 240.0F;
		float toY = PANEL_Y;
		if (phase == 3) {
			toX = 480.0F - fromX;
			toY = 2 * PANEL_Y - fromY;
		}
		if (phase == 1 || phase == 3) {
			panelX += GameUtil.approach(panelX, toX, step);
			panelY += GameUtil.approach(panelY, toY, step);
			if (panelX == toX && panelY == toY) {
				if (phase == 1) {
					phase = 2;
				} else {
					phase = 0;
					act(actionId);
				}
			}
		}
		if (phase == 2 && bonusTimer > 0) {
			bonusTimer -= GameUtil.toFrames(1);
			if (bonusTimer < 0) {
				bonusTimer = 0;
			}
		}
	}

	/** What a panel's button does once the panel has left. */
	private static void act(int id) {
		switch (id) {
		case 0:
			GameUtil.setScrollTarget(6);
			break;
		case 28:
			GameUtil.setStage(1);
			break;
		case 20:
		case 26:
			GameUtil.setScrollTarget(5);
			break;
		case 22:
			TimeScale.set(1.0F);
			GameUtil.setStage(6);
			break;
		case 23:
		case 27:
		case 29:
			TimeScale.set(1.0F);
			GameUtil.setStage(1);
			break;
		case PLAY:
			GameUtil.setStage(6);
			break;
		}
	}
}
