package com.rabbit.gbd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.rabbit.gbd.graphics.a.c;
import com.rabbit.gbd.graphics.a.d;
import com.rabbit.gbd.graphics.e_2;
import com.rabbit.gbd.graphics.g2d.b;
import com.rabbit.gbd.utils.h;

/**
 * Stand-in for the engine's renderer: it draws nothing. It records each draw (frame id, x, y,
 * layer) of the frame under way and keeps the last complete frame's list for hit tests and
 * inspection, keeps the layers' visibility and runs fades on the frame clock, calling the
 * listener when one completes.
 */
public class Renderer {
    /** Half the side of the fixed square every drawn frame is taken to cover. */
    public static final int HALF_SIZE = 30;

    /** One draw: frame id, position and layer. */
    public static class Draw {
        public final int frame;
        public final int x;
        public final int y;
        public final int layer;

        Draw(int frame, float x, float y, int layer) {
            this.frame = frame;
            this.x = (int) x;
            this.y = (int) y;
            this.layer = layer;
        }
    }

    private List<Draw> current = new ArrayList<>();
    public List<Draw> lastFrame = new ArrayList<>();
    public final Map<Integer, Boolean> layers = new HashMap<>();
    private d listener;
    private c fade;
    private float fadeLeft;

    /** Ends the frame: its draws become the last frame's, and a finished fade is reported. */
    public void endFrame() {
        lastFrame = current;
        current = new ArrayList<>();
        if (fade != null) {
            fadeLeft -= h.a();
            if (fadeLeft <= 0) {
                c done = fade;
                fade = null;
                if (listener != null) {
                    if (done == c.FadeInFromBlack) {
                        listener.a();
                    } else {
                        listener.b();
                    }
                }
            }
        }
    }

    public void a(d fadeListener) { listener = fadeListener; }

    public void a(int layer, boolean visible) { layers.put(layer, visible); }

    public void a(int layer, int setting) { }

    public void a(c type, int mode, float seconds) {
        fade = type;
        fadeLeft = seconds;
    }

    public void a(int layer, com.rabbit.gbd.graphics.c_2 pixmap, int x, int y) { }

    public void a(int frame, float x, float y, int depth) { current.add(new Draw(frame, x, y, depth)); }

    public void a(int layer, float r, float g, float b, float a) { }

    public void a(int width, int height, int layer, int z, int x, int y, e_2 format) { layers.put(layer, true); }

    /** Does the touch box of half size 2 around (px, py) overlap frame drawn at (x, y)? */
    public boolean a(int px, int py, int left, int top, int right, int bottom, int frame, int x, int y) {
        return px + right >= x - HALF_SIZE && px - left <= x + HALF_SIZE
                && py + bottom >= y - HALF_SIZE && py - top <= y + HALF_SIZE;
    }

    public void a(int frame, float x, float y, int depth, float r, float g, float b, float alpha,
            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
        current.add(new Draw(frame, x, y, depth));
    }

    public void a(int frame, float x, float y, int depth, float srcX, float srcY, float anchorX,
            float anchorY, float width, float height, float r, float g, float b, float alpha,
            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
        current.add(new Draw(frame, x, y, depth));
    }

    public void b(String spriteFile) { }

    public void b(int textureGroup) { }

    public void c(int frame, int x, int y, int depth) { current.add(new Draw(frame, x, y, depth)); }

    /** Frame info: every frame is the fixed square. */
    public b c(int frame) { return new b(2 * HALF_SIZE); }

    public void d() { }

    public void f() { }

}
