package com.rabbit.gbd.graphics.c;

import com.rabbit.gbd.graphics.sprite.Sprite;

/**
 * Stand-in for a live particle effect: a position and a life. It stays alive until wound down
 * (c(0f)), then dies after WIND_DOWN seconds of frame time, or at once when released.
 */
public class a extends Sprite {
    public static final float WIND_DOWN = 0.5f;

    public float x;
    public float y;
    public final int depth;
    private boolean alive = true;
    private float windDown = -1f;

    public a(float x, float y, int depth) {
        this.x = x;
        this.y = y;
        this.depth = depth;
    }

    public void b(float newX, float newY) {
        x = newX;
        y = newY;
    }

    public void b() { alive = false; }

    public void c(int setting) { }

    public void c(float rate) {
        if (rate == 0f && windDown < 0) {
            windDown = WIND_DOWN;
        }
    }

    public boolean f() { return alive; }

    /** Advances the effect by seconds of frame time. */
    public void step(float seconds) {
        if (windDown >= 0) {
            windDown -= seconds;
            if (windDown <= 0) {
                alive = false;
            }
        }
    }

    @Override
    public void dispose() { alive = false; }
}
