package com.rabbit.gbd.utils;

/** Stand-in for the engine's time scale: keeps the value set. */
public class TimeScale {
    public static float scale = 1f;

    public static void set(float value) { scale = value; }
}
