/*
 * Owns one instance of each screen and forwards update, touch and key calls to whichever screen is
 * current. The constructor builds the screens once; LevelScreen and GameScreen share one
 * EffectManager, and GameScreen gets LevelScreen as its host. switchScene maps a numeric id to a
 * screen, calling its entry method before making it current, and init starts at id 2, the help
 * screen.
 */
package com.games.JewelsNinja.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.InputHandler;
import com.games.JewelsNinja.animation.EffectManager;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.e_2;

public class ScreenManager implements InputHandler {

    private InputHandler currentScreen;

    private LevelScreen levelScreen;

    private HelpScreen helpScreen;
    private IntroScreen menuScreen;
    private GameScreen gameScreen;

    private EffectManager effectManager;
    private ScreenListener listener;

    public ScreenManager() {
        currentScreen = null;
        listener = new ScreenListener(this);
        effectManager = new EffectManager();
        helpScreen = new HelpScreen();
        menuScreen = new IntroScreen();
        levelScreen = new LevelScreen(effectManager);
        gameScreen = new GameScreen(effectManager, levelScreen);
    }

    public static void releaseTextures() {
        // Runs a single pass, with i = 1.
        for (int i = 1; i <= 1; i++) {
            c_2.f.b(i);
        }

        c_2.f.f();
    }

    public void init() {
        c_2.f.a(c_2.b.e(), c_2.b.f(), 0, 0, 0, 0, e_2.RGB888);
        c_2.f.a(0, false);
        SoundPlayer.applyVolumes();
        c_2.f.a(listener);
        c_2.f.b("image/sprite.act");
        c_2.f.b(0);
        // The help screen is entered before ParticleManager.loadEmitters runs.
        switchScene(2);
        ParticleManager.loadEmitters();
    }

    @Override
    public void update(float delta) {
        // Nothing happens until a screen has been set.
        if (currentScreen != null) {
            currentScreen.update(delta);
        }
    }

    public final void switchScene(int id) {
        // Both fields are set equal, so screens comparing them see no pending request.
        GameState.currentState = id;
        GameState.requestedState = id;
        // Effects are cleared for every id, even ids that change no screen.
        ParticleManager.clearEffects();

        switch (id) {
            case 2:
                helpScreen.enter();
                setScreen(helpScreen);
                break;
            case 3:
                menuScreen.start();
                setScreen(menuScreen);
                break;
            case 5:
                gameScreen.enter();
                setScreen(gameScreen);
                break;
            case 6:
                levelScreen.start();
                setScreen(levelScreen);
                break;
            // Id 9 saves and calls c_2.a.i() without changing the current screen; unknown ids
            // change only the two state fields.
            case 9:
                GameSave.saveAll();
                com.rabbit.gbd.c_2.a.i();
                break;
            default:
                break;
        }
    }

    public final void setScreen(InputHandler screen) {
        currentScreen = screen;
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (currentScreen != null) {
            return currentScreen.keyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public boolean touch(MotionEvent event) {
        if (currentScreen != null) {
            // The screen's result is dropped, so this always returns false.
            currentScreen.touch(event);
        }

        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        if (currentScreen != null) {
            return currentScreen.keyUp(keyCode, event);
        }

        return false;
    }

    /**
     * Same as update, but the delta comes from com.rabbit.gbd.utils.h.a() rather than a parameter.
     */
    public final void updateDelta() {
        float delta = com.rabbit.gbd.utils.h.a();

        if (currentScreen != null) {
            currentScreen.update(delta);
        }
    }
}
