package com.rabbit.gbd.graphics;

/** Stand-in for the engine's pixmap blending modes. */
public enum d_2 {
    None,
    SourceOver
}
