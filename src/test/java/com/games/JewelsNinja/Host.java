package com.games.JewelsNinja;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.games.JewelsNinja.board.ComboMeter;
import com.games.JewelsNinja.board.GameBoard;
import com.rabbit.gbd.Renderer;
import com.rabbit.gbd.c_2;

/**
 * The host's part, which Robolectric stands in for: it launches main, lets the engine's frame
 * loop run on Robolectric's clock and delivers touches (given in the virtual 480x800 space) and
 * keys. No game logic.
 */
public class Host {
    static final long FRAME_MS = 16;

    public ActivityController<main> controller;
    public main activity;

    public Host launch() {
        controller = Robolectric.buildActivity(main.class).create().start().resume();
        activity = controller.get();
        return this;
    }

    public Host frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            closeIfFinishing();
        }
        return this;
    }

    public Host tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    public Host swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        frames(1);
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(1);
    }

    public Host back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(1);
    }

    public Host pause() {
        controller.pause();
        return this;
    }

    public Host resume() {
        controller.resume();
        return this;
    }

    /** Finishes the activity, then launches a new main; app storage is kept. */
    public Host relaunch() {
        activity.finish();
        closeIfFinishing();
        return launch();
    }

    /** The score, counted and still counting up. */
    public static int score() {
        return GameBoard.bonusB + GameBoard.bonusC;
    }

    /** Moves, or seconds on a timed level, left. */
    public static int left() {
        return ComboMeter.getLimitLeft();
    }

    public boolean finished() {
        return activity.isFinishing();
    }

    /** The last complete frame's draws. */
    public List<Renderer.Draw> look() {
        return c_2.f.lastFrame;
    }

    private void closeIfFinishing() {
        if (activity.isFinishing() && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void touch(int action, float x, float y) {
        DisplayMetrics device = activity.getResources().getDisplayMetrics();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * device.widthPixels / c_2.b.e(), y * device.heightPixels / c_2.b.f(), 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
