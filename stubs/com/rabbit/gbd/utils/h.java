package com.rabbit.gbd.utils;

import android.os.SystemClock;

/** Stand-in for the engine's frame clock, measured on SystemClock; paused time is not counted. */
public class h {
    private static long last = -1;
    private static float delta;
    private static boolean paused;

    /** Called by the frame loop once a frame. */
    public static void tick() {
        long now = SystemClock.uptimeMillis();
        delta = (paused || last < 0) ? 0f : (now - last) / 1000f;
        last = now;
    }

    public static float a() { return delta; }

    public static void a(float seconds) { delta = seconds; }

    public static void b() { paused = true; }

    public static void c() {
        paused = false;
        last = SystemClock.uptimeMillis();
    }
}
