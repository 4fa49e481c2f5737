/*
 * Runs the startup sequence. enter resets flags, records the start time and loads the menu
 * background with a FadeInFromBlack request. Each update then advances a step counter that does
 * one setup action per frame. Once the fade callback has set GameState.fadedIn, step 4 marks the
 * intro done. When that is set and more than 3 seconds have passed since enter, maybeStart sets
 * helpState to 2 and requests scene 3.
 */
package com.games.JewelsNinja.screen;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.InputHandler;
import com.games.JewelsNinja.board.OverlayRenderer;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.EffectLayer;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.IdleChecker;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.games.JewelsNinja.gameplay.TouchQueue;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.c_2;

public class HelpScreen implements InputHandler {

    /**
     * Set to 0 on enter. updateStep's default case moves it to 1, cases 1 to 3 each run once and
     * advance, and 4 repeats.
     */
    private int step;
    private long now;
    /**
     * Uptime in ms when enter ran; isIdleLongEnough measures from it.
     */
    private long idleStart;

    /**
     * Loads the save and sound settings, hides the HUD flag and registers the help font files.
     * updateStep calls it on step 2, before the intro is marked done.
     */
    public void loadHelpAssets() {
        GameSave.load();
        SoundPlayer.loadSoundConfig();
        q.a(true);
        q.a(12);
        IdleChecker.resetClock();
        GameState.showHud = false;
        c_2.h.a(c_2.c.a("font/help.fnt"),
                c_2.c.a("font/help.png"), 0, false);
        OverlayRenderer.beginLayer(1, 6);
    }

    private void startHelp() {
        q.c();
    }

    private void startPlayIfReady() {
        // Acts once, only after GameState.fadedIn is set and while introDone is still false.
        if ((!GameState.fadedIn) || (GameState.introDone)) {
            return;
        }

        GameState.introDone = true;
        ScreenManager.releaseTextures();
    }

    private void drawBackground() {
        c_2.f.c(0, 240, 400, 7);
        EffectLayer.update();
    }

    private void maybeStart() {
        // Needs both the intro done and more than 3000 ms since enter.
        if ((!GameState.introDone) || (!isIdleLongEnough())) {
            return;
        }

        if (GameState.helpState != 2) {
            setStateGame();
        }

        SoundPlayer.playBgm(false);
        GameState.levelProgress = 0;
        // Switches to scene 3; skipFade is cleared after the switch.
        GameController.engine.switchScene(3);
        GameState.skipFade = false;
    }

    private void setStateGame() {
        GameState.helpState = 2;
    }

    private void showIntro() {
        GameState.helpState = 1;
        GameUtil.loadBackground("menua.tex",  0, 0);
        c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 0, 0.3F);
    }

    private void recordTime() {
        idleStart = SystemClock.uptimeMillis();
    }

    private boolean isIdleLongEnough() {
        now = SystemClock.uptimeMillis();
        // Strictly greater: entering at uptime 10000 gives true from 13001 on.
        return now - idleStart > 3000L;
    }

    public void enter() {
        // Step 0 means the first update does no setup work; it only increments.
        step = 0;
        GameState.introDone = false;
        GameState.skipFade = true;
        recordTime();
        GameState.currentState = GameState.requestedState;
        showIntro();
    }

    @Override
    public void update(float delta) {
        updateStep();
    }

    private void updateStep() {
        synchronized (this) {
            TouchQueue.snapshot();
        }

        GameUtil.updateFrameTiming();

        // Frame 1 moves 0 to 1, frame 2 runs startHelp, frame 3 loadHelpAssets, frame 4 the music,
        // and from frame 5 on each update waits in startPlayIfReady.
        switch (step) {
            case 1:
                startHelp();
                step++;
                break;
            case 2:
                loadHelpAssets();
                step++;
                break;
            case 3:
                SoundPlayer.playBgm(false);
                step++;
                break;
            case 4:
                startPlayIfReady();
                break;
            default:
                step++;
                break;
        }

        drawBackground();
        maybeStart();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean touch(MotionEvent event) {
        int x;
        int y;

        // The raw codes 0, 2 and 1 are Android's ACTION_DOWN, ACTION_MOVE and ACTION_UP.
        if (event.getAction() == 0) {
            x = (int) event.getX();
            y = (int) event.getY();

            synchronized (this) {
                TouchQueue.pushPress(x, y);
            }
        } else if (event.getAction() == 2) {
            x = (int) event.getX();
            y = (int) event.getY();

            synchronized (this) {
                TouchQueue.pushMove(x, y);
            }
        } else if (event.getAction() == 1) {
            x = (int) event.getX();
            y = (int) event.getY();

            synchronized (this) {
                TouchQueue.pushRelease(x, y);
            }
        }

        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
