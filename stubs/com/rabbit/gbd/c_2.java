package com.rabbit.gbd;

import java.util.ArrayList;
import java.util.List;

import android.util.DisplayMetrics;

import com.rabbit.gbd.graphics.c.e;

/**
 * Stand-in for the engine's service locator (the real engine cannot be had). It draws nothing,
 * plays nothing and reads no asset: it keeps what the game reads back (switches, layers, fades,
 * live particle handles, the last frame's draws) and calls the game's callbacks.
 */
public class c_2 {
    public static com.rabbit.gbd.a.a a;
    public static Metrics b;
    public static Files c;
    public static Audio e;
    public static Renderer f;
    public static Particles g;
    public static Fonts h;

    /** Sets every service up for a virtual screen of width by height. */
    public static void setUp(com.rabbit.gbd.a.a activity, int width, int height) {
        a = activity;
        b = new Metrics(activity.getResources().getDisplayMetrics(), width, height);
        c = new Files();
        e = new Audio();
        f = new Renderer();
        g = new Particles();
        h = new Fonts();
    }

    /** Device to virtual coordinates. */
    public static class Metrics {
        final float scaleX;
        final float scaleY;
        final int width;
        final int height;

        Metrics(DisplayMetrics device, int width, int height) {
            this.width = width;
            this.height = height;
            scaleX = (float) width / device.widthPixels;
            scaleY = (float) height / device.heightPixels;
        }

        public float a(float x) { return x * scaleX; }
        public float b(float y) { return y * scaleY; }
        public int e() { return width; }
        public int f() { return height; }
    }

    /** A named file; nothing is read. */
    public static class FileHandle {
        public final String path;
        FileHandle(String path) { this.path = path; }
    }

    public static class Files {
        public FileHandle a(String path) { return new FileHandle(path); }
    }

    /** The two switches and a record of what was asked to play. */
    public static class Audio {
        private boolean music = true;
        private boolean effects = true;
        public int musicPlaying = -1;
        public final List<Integer> soundsPlayed = new ArrayList<>();

        public void a(int streams, int sounds, int volume) { }
        public boolean a() { return music; }
        public void a(boolean on) { music = on; }
        public boolean b() { return effects; }
        public void b(boolean on) { effects = on; }
        /** Stops stream n. */
        public void a(int stream) { musicPlaying = -1; }
        public void playMusic(int id) { musicPlaying = id; }
        public void playSound(int id) { soundsPlayed.add(id); }
    }

    /** Live particle effects by handle; each lasts until wound down or released. */
    public static class Particles {
        final List<com.rabbit.gbd.graphics.c.a> live = new ArrayList<>();

        public void a(int emitters, int particles) { }

        public int a(e emitter, float x, float y, int depth) {
            live.add(new com.rabbit.gbd.graphics.c.a(x, y, depth));
            return live.size() - 1;
        }

        public com.rabbit.gbd.graphics.c.a a(int handle) { return live.get(handle); }

        /** Advances every live effect by this frame's time. */
        public void b() {
            for (com.rabbit.gbd.graphics.c.a effect : live) {
                effect.step(com.rabbit.gbd.utils.h.a());
            }
        }

        public void c() {
            for (com.rabbit.gbd.graphics.c.a effect : live) {
                effect.b();
            }
        }
    }

    public static class Fonts {
        public void a(int chars, int pages, int size) { }
        public void a(FileHandle fnt, FileHandle png, int slot, boolean filter) { }
    }

}
