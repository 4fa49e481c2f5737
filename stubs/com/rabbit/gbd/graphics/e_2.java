package com.rabbit.gbd.graphics;

/** Stand-in for the engine's pixel formats. */
public enum e_2 {
    RGBA8888,
    RGB888
}
