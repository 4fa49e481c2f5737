/*
 * Runs the title menu. Each frame it slides four buttons in one after another and fades in a glow
 * once the sound button is in place. It turns button commands left in Animator.targetId into
 * screen requests or toggles. When GameState.requestedState differs from currentState, it starts a
 * fade-out and then hands the scene switch to the engine. Touch events are pushed into TouchQueue
 * under a lock on this screen, and updateFrame snapshots them under the same lock before anything
 * reads them.
 */
package com.games.JewelsNinja.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.InputHandler;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.TouchQueue;
import com.games.MoreGames.API.MoreGamesManager;
import com.rabbit.gbd.c_2;

public class IntroScreen implements InputHandler {

	public void start() {
		resetState();
		fadeInScene();
	}

	/**
	 * Leaves currentState and requestedState alone (switchScene has set both), so replaying the
	 * entrance during a fade-out keeps the screen change that fade-out is for.
	 */
	private void resetState() {
		GameState.stateTicks = 0;
		resetTiles();
		com.games.JewelsNinja.gameplay.Animator.reset();
		TouchQueue.resetBuffers();
	}

	@Override
	public void update(float dt) {
		updateFrame();
	}

	private void updateFrame() {

		MoreGamesManager.getInstance().showBanner();
		// Same monitor that touch locks on when pushing events, so the snapshot never sees an
		// event half-pushed from the input side.
		synchronized (this) {
			TouchQueue.snapshot();
		}
		GameUtil.updateFrameTiming();
		drawIntroGlow();
		animateTiles();
		drawTiles();
		handleSceneCommand();
		com.games.JewelsNinja.gameplay.EffectLayer.update();
		com.games.JewelsNinja.gameplay.SoundPlayer.playQueued();
		checkStateChange();
	}
	
	private void handleSceneCommand()
	{
		switch(com.games.JewelsNinja.gameplay.Animator.targetId)
		{
		case 0:
		{
			GameUtil.requestScreen(5);
			break;
		}
			
		case 1:
		{
			// Command 1 notifies MoreGamesManager, then replays the button entrance from the
			// starting positions.
			MoreGamesManager.onGameStart();
			resetState();
			break;
		}

		case 3:
		{
			GameUtil.requestScreen(9);
			break;
		}
		
		case 5:
		{
			GameUtil.toggleSound();
			break;
		}
		
		case 6:
		{
			GameUtil.toggleMusic();
			break;
		}
		
		case 41:
		{
			GameUtil.openMarketPage();
			break;
		}
		}
		
		// Any consumed command clears the offer and popup flags, including ids with no case above,
		// such as 2 or 4.
		if(com.games.JewelsNinja.gameplay.Animator.targetId != -1)
		{
			MoreGamesManager.setOfferShown(false);
			MoreGamesManager.setPopupShown(false);
		}
		
		// Cleared every frame so each command is acted on once; -1 means no command.
		com.games.JewelsNinja.gameplay.Animator.targetId = -1;
	}

	private void checkStateChange() {
		if (GameState.currentState != GameState.requestedState) {
			// fadeMode 2 marks a fade-out already running, so it is started once while frames wait
			// for notifyEngine, which fadeOutScene clears.
			if (GameState.fadeMode != 2) {
				fadeOutScene();
			}
			if (GameState.notifyEngine) {
				GameController.engine.switchScene(GameState.requestedState);
			}
		}
	}

	private float glowAlpha;

	private void drawIntroGlow() {
		if (!started) {
			// Held at 0 until animateTiles sets started, so a replayed entrance fades the glow in
			// again from zero.
			glowAlpha = 0;
		} else {
			// Adds the step GameUtil.approach returns toward full opacity with a 0.01 limit,
			// rather than assigning the result.
			glowAlpha += GameUtil.approach(glowAlpha, 1, 0.01f);
			c_2.f.a(292, 240, 100, 1,
					1.0f, 1.0f, 1.0f, glowAlpha, 1.0f, 1.0f, 0.0f, false, false);
		}
	}

	/**
	 * Button positions. From resetTiles, play moves y from -50 to 320, more-games moves x from
	 * -100 to 370, sound moves y from -80 to 670 and music moves x from -80 to 420; every other
	 * coordinate starts at its target.
	 */
	private int playX;
	private int playY;
	private int moreGamesX;
	private int moreGamesY;
	private int soundX;
	private int soundY;
	private int musicX;
	private int musicY;
	/**
	 * Grows by GameUtil.toFrames(1) each frame; no button moves until it reaches 1.
	 */
	private int delay;
	/**
	 * started unlocks the glow; finished is passed to all four draw calls once the music button is
	 * home.
	 */
	private boolean started;
	private boolean finished;

	private void resetTiles() {
		started = false;
		finished = false;
		delay = 0;
		// playX already starts at its target 370, so the chain moves on to playY on the first
		// frame.
		playX = 370;
		playY = -50;
		moreGamesX = -100;
		moreGamesY = 420;
		soundX = 360;
		soundY = -80;
		musicX = -80;
		musicY = 670;
	}

	// Each value only starts moving once the previous one has reached its target.
	private void animateTiles() {
		delay += GameUtil.toFrames(1);

		if (delay >= 1) {
			playX += GameUtil.approach(playX, 370, 60);
			if (playX == 370) {
				playY += GameUtil.approach(playY, 320, 60);
				if (playY == 320) {
					moreGamesX += GameUtil.approach(moreGamesX, 370, 60);
					if (moreGamesX == 370) {
						moreGamesY += GameUtil.approach(moreGamesY, 420, 60);
						if (moreGamesY == 420) {
							soundX += GameUtil.approach(soundX, 360, 60);
							if (soundX == 360) {
								soundY += GameUtil.approach(soundY, 670, 60);
								if (soundY == 670) {
									// Set before the last button moves, so the glow fades in during
									// the last two steps.
									started = true;
									musicX += GameUtil.approach(musicX, 420, 60);
									if (musicX == 420) {
										musicY += GameUtil.approach(musicY, 670, 60);
										if (musicY == 670) {
											// Reached on the frame musicY is checked after musicX
											// lands, since musicY already starts at 670.
											finished = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void drawTiles() {
		// Buttons are not drawn while notifyEngine is set, that is while the switch is being
		// handed to the engine.
		if (!GameState.notifyEngine) {
			com.games.JewelsNinja.gameplay.Animator.draw(0, 293, 295, playX, playY, 3, finished);
			com.games.JewelsNinja.gameplay.Animator.draw(1, 294, 295, moreGamesX, moreGamesY, 3, finished);
			GameUtil.drawSoundSwitch(soundX, soundY, 3, finished);
			GameUtil.drawMusicSwitch(musicX, musicY, 3, finished);
		}
	}

	private void fadeInScene() {
		GameState.fadeMode = 1;
		// skipFade is one-shot: consumed here, it skips both the background load and the fade-in
		// for this start only.
		if (GameState.skipFade) {
			GameState.skipFade = false;
		} else {
			GameUtil.loadBackground("menua.tex", 0, 0);
			c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 0, 0.3f);
		}
	}

	private void fadeOutScene() {
		GameState.fadeMode = 2;
		// Only this fade-out's completion may switch the screen, not an earlier screen's.
		GameState.notifyEngine = false;
		c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 0, 0.3f);
	}

	@Override
	public boolean keyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Queues id 3, the command handleSceneCommand turns into requestScreen(9).
			com.games.JewelsNinja.gameplay.Animator.setTarget(3);
			isHandled = true;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean keyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean touch(MotionEvent event) {
		// Only down, move and up are queued, with coordinates truncated to whole pixels; every
		// event returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this) {
				TouchQueue.pushPress(x, y);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this) {
				TouchQueue.pushMove(x, y);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this) {
				TouchQueue.pushRelease(x, y);
			}
		}
		return false;
	}
}
