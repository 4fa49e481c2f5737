package com.rabbit.gbd.math;

import java.util.Random;

/** Stand-in for the engine's math helpers and shared random source. */
public class c {
    public static Random c = new Random();

    public static float a(float y, float x) { return (float) Math.atan2(y, x); }

    public static float a(float radians) { return (float) Math.sin(radians); }

    public static float b(float radians) { return (float) Math.cos(radians); }
}
