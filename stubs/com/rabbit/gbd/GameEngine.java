package com.rabbit.gbd;

/** Stand-in: the engine's renderer under another readable name. */
public class GameEngine {
    public static Renderer graphics;
}
