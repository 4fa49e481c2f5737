package com.rabbit.gbd;

/** Stand-in: the engine's renderer under the readable names the game uses. */
public class Engine {
    public static Renderer graphics;
    public static Renderer renderer;
    public static Renderer canvas;
}
