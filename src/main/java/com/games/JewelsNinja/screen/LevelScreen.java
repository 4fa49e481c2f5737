/*
 * Drives one level. Each frame it snapshots touches, updates board input, then runs the work for
 * the stage in GameState.sceneId. Button commands in Animator.targetId are applied by
 * handleMessages. A back press sets TouchQueue tracking, which showHints turns into a
 * stage-specific command. Stage requests made during the frame land in applyPendingState, which
 * also runs one-off entry actions. A requested screen change fades out, releases the sprites and
 * calls the engine once GameState.notifyEngine is set.
 */
package com.games.JewelsNinja.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.InputHandler;
import com.games.JewelsNinja.animation.EffectManager;
import com.games.JewelsNinja.board.EndScreen;
import com.games.JewelsNinja.board.BoardInput;
import com.games.JewelsNinja.board.GameBoard;
import com.games.JewelsNinja.board.GameTimer;
import com.games.JewelsNinja.board.SpinEffect;
import com.games.JewelsNinja.board.ComboMeter;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.Config;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.IdleChecker;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.TouchQueue;
import com.games.MoreGames.API.MoreGamesManager;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.utils.TimeScale;

/**
 * Gameplay screen. GameState.sceneId picks the per-frame work; stage changes are requested through
 * GameState.state and applied late in the frame by applyPendingState.
 */
public class LevelScreen implements InputHandler {
	/**
	 * Theme slot set in start from GameState.levelProgress; it selects both the background file
	 * and the particle id in loadSceneSprite.
	 */
	private int sceneIndex;
	/**
	 * Indexed by sceneIndex from Config.toThemeIndex, so that value must stay in 0..4 or
	 * showSceneBackground throws.
	 */
	private static final String[] sceneFiles =
	{
		"scene1.tex", 
		"scene2.tex", 
		"scene3.tex", 
		"scene4.tex", 
		"scene5.tex"
	};

	/**
	 * Owned by this screen: each is disposed and nulled in releaseSprites before being replaced or
	 * when the screen is left.
	 */
	com.rabbit.gbd.graphics.sprite.Sprite sceneSprite;
	com.rabbit.gbd.graphics.sprite.Sprite overlaySprite;
	
	/**
	 * Field initializers run before the constructor body, so attach below receives this very
	 * board.
	 */
	GameBoard board = new GameBoard();
	EffectManager effectManager;
	
	public LevelScreen(EffectManager manager) {
		this.effectManager = manager;
		this.effectManager.attach(this, board);
	}
	

	@Override
	public void update(float dt) {
		updateFrame();
	}

	private void updateFrame() {

		// Same monitor that touch locks on when pushing events.
		synchronized (this) {
			TouchQueue.snapshot();
		}
		BoardInput.update();

		GameUtil.updateFrameTiming();

		switch (GameState.sceneId) {
		// Setup stage entered through start: clears effects, rebuilds the board, loads the theme
		// sprite and requests stage 5, which applyPendingState applies at the end of this same
		// frame.
		case 1:
			MoreGamesManager.getInstance().hideBanner();
			effectManager.clear();
			board.reset();
			board.startTurn();
			loadSceneSprite();
			GameUtil.setStage(5);
			break;
		case 2:
			// A running SpinEffect goes straight to stage 6; otherwise effects are cleared and
			// stage 5 comes first.
			if (SpinEffect.running) {
				GameUtil.setStage(6);
			} else {
				effectManager.clear();
				GameUtil.setStage(5);
			}
			MoreGamesManager.getInstance().hideBanner();
			board.startTurn();
			break;
		case 6:
			MoreGamesManager.getInstance().hideBanner();
			board.update();
			break;
		case 7:
			MoreGamesManager.getInstance().hideBanner();
			GameUtil.requestRedraw();
			EndScreen.drawWon();
			break;
		case 8:
			MoreGamesManager.getInstance().showBanner();
			GameUtil.requestRedraw();
			EndScreen.drawLost();
			break;
		case 9:
			MoreGamesManager.getInstance().showBanner();
			GameUtil.requestRedraw();
			GameTimer.pauseTimer();
			// Pausing stops both the game timer and the global time scale.
			TimeScale.set(0.0f);
			EndScreen.drawPause();
			break;
		case 13:
			IdleChecker.showRatePrompt();
			break;
		case 5:
			GameTimer.pauseTimer();
			EndScreen.drawIntro();
			break;
		}

		board.hudPanel.update();
		noop();
		
		handleMessages();
		effectManager.update();
		com.games.JewelsNinja.gameplay.EffectLayer.update();
		com.games.JewelsNinja.gameplay.SoundPlayer.playQueued();

		GameUtil.updateShake();
		GameUtil.flushRedraw();

		board.flyingPiece.update();
		showHints();
		// Runs after the stage work and handleMessages, so setStage calls made earlier this frame
		// become the new sceneId before the next frame; the request in resetFlags comes later and
		// waits a frame.
		applyPendingState();
		
		resetFlags();
		resetCounters();
		checkStateChange();
	}

	private void noop() {
		// noop
	}

	private void handleMessages() {
		switch (com.games.JewelsNinja.gameplay.Animator.targetId) {
		case 5:
			GameUtil.toggleSound();
			break;

		case 6:
			GameUtil.toggleMusic();
			break;

		case 7:
			// Command 7 requests stage 8 and adds 3 moves through ComboMeter.
			GameUtil.setStage(8);
			ComboMeter.addMoves(3);
			break;

		case 20:
		case 22:
		case 23:
		case 26:
		case 27:
		case 29:
			// These ids are forwarded unchanged to EndScreen.transition with a first argument of
			// 3.
			EndScreen.transition(3, com.games.JewelsNinja.gameplay.Animator.targetId);
			break;

		case 21:
			// The pause command only acts while in play stage 6.
			if (GameState.sceneId == 6) {
				GameUtil.setStage(9);
			}
			break;

		case 24:
			// start reads levelProgress through Config.toThemeIndex when the level screen next
			// starts, so this can change the theme.
			GameState.levelProgress++;
			GameUtil.requestScreen(5);
			break;

		case 41:
			// Commands 41 and 43 store rate answer 1 or 3 and save at once; 42 leaves the stored
			// answer alone. All three move to stage 7.
			GameSave.setRateAnswer(1);
			GameSave.saveAll();
			GameUtil.openMarketPage();
			GameUtil.setStage(7);
			break;

		case 42:
			GameUtil.setStage(7);
			break;

		case 43:
			GameSave.setRateAnswer(3);
			GameSave.saveAll();
			GameUtil.setStage(7);
			break;
		}

		com.games.JewelsNinja.gameplay.Animator.targetId = -1;
	}

	private void showHints() {
		// Tracking is set by the back key in keyDown. Here it becomes the command for the current
		// stage; 21 from play is the pause command. Because handleMessages already ran this frame,
		// the command waits for a later frame.
		if (TouchQueue.isTracking()) {
			switch (GameState.sceneId) {
			case 6:
				com.games.JewelsNinja.gameplay.Animator.setTarget(21);
				break;

			case 7:
				com.games.JewelsNinja.gameplay.Animator.setTarget(20);
				break;

			case 8:
				com.games.JewelsNinja.gameplay.Animator.setTarget(20);
				break;

			case 9:
				com.games.JewelsNinja.gameplay.Animator.setTarget(22);
				break;

			case 13:
				com.games.JewelsNinja.gameplay.Animator.setTarget(42);
				break;
			}
		}
	}

	private void checkStateChange() {
		if (GameState.currentState != GameState.requestedState) {
			if (GameState.fadeMode != 2) {
				fadeOutScene();
			}
			if (GameState.notifyEngine) {
				GameController.engine.switchScene(GameState.requestedState);
			}
			// Runs every frame the change is pending; after the first call both fields are null
			// and nothing is disposed again.
			releaseSprites();
		}
	}

	private void releaseSprites() {
		if (sceneSprite != null) {
			sceneSprite.dispose();
			sceneSprite = null;
		}

		if (overlaySprite != null) {
			overlaySprite.dispose();
			overlaySprite = null;
		}
	}

	private void loadSceneSprite() {
		releaseSprites();

		// Particle ids follow sceneIndex: 0 gives 13 and 4 gives 17. Any other index leaves
		// sceneSprite null after the release.
		switch (sceneIndex) {
		case 0:
			sceneSprite = ParticleManager.getParticleAt(
					13, 240.0f, 0.0f,
					4);
			break;
		case 1:
			sceneSprite = ParticleManager.getParticleAt(
					14, 240.0f, 0.0f,
					4);
			break;
		case 2:
			sceneSprite = ParticleManager.getParticleAt(
					15, 240.0f, 0.0f,
					4);
			break;
		case 3:
			sceneSprite = ParticleManager.getParticleAt(
					16, 240.0f, 0.0f,
					4);
			break;
		case 4:
			sceneSprite = ParticleManager.getParticleAt(
					17, 240.0f, 0.0f,
					4);
			break;
		}
	}

	private void loadDialogSprites() {
		// Called when entering stage 8: the theme sprite is disposed before two dialog sprites
		// take its place.
		releaseSprites();

		sceneSprite = ParticleManager.getParticleAt(
				60, 240.0f, 5.0f,
				7);

		overlaySprite = ParticleManager.getParticleAt(
				59, 240.0f, 0.0f,
				7);
	}

	private void resetFlags() {
		// A resume during play becomes a pause request. resumed and paused are cleared at the end
		// of every frame, so each holds for at most one frame.
		if (GameState.resumed) {
			if (GameState.sceneId == 6) {
				GameUtil.setStage(9);
			}
		}

		GameState.resumed = false;
		GameState.paused = false;
	}

	// Keeps the count gathered during this frame and starts a new one.
	private void resetCounters() {
		GameBoard.cascadeCount = GameBoard.matchCount;
		GameBoard.matchCount = 0;
	}

	private void showSceneBackground() {

		GameUtil.loadBackground(sceneFiles[sceneIndex], 0, 0);
		c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 0, 0.3f);
		GameState.fadeMode = 1;
	}

	private void applyPendingState() {
		// Entry actions fire only on a change, so once per new stage; stages without a case, such
		// as 6 or 13, have none.
		if (GameState.sceneId != GameState.state) {
			GameState.sceneId = GameState.state;

			switch (GameState.sceneId) {
			case 5:
				EndScreen.enterFromTop();
				break;
			case 7:
				board.enemyPanel.release();
				EndScreen.enterLeft();
				break;
			case 8:
				loadDialogSprites();
				board.enemyPanel.release();
				EndScreen.enterRight();
				break;
			case 9:
				EndScreen.enterPause();
				break;
			}
		}
	}
	
	private void fadeOutScene() {
		c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 0, 0.3f);
		GameState.fadeMode = 2;
	}

	@Override
	public boolean keyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			TouchQueue.setTracking(true);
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

	public void start() {
		GameState.stateTicks = 0;

		GameState.resumed = false;
		GameState.paused = false;

		// Synced first so checkStateChange does not fade this screen out on its first frame.
		GameState.currentState = GameState.requestedState;
		// Computed before showSceneBackground and the stage 1 setup, which both index by it.
		sceneIndex = Config.toThemeIndex(GameState.levelProgress);

		GameUtil.applyStage(1);

		com.games.JewelsNinja.gameplay.Animator.reset();
		TouchQueue.resetBuffers();
		com.games.JewelsNinja.gameplay.SoundPlayer.playBgm(false);
		showSceneBackground();
	}
}
