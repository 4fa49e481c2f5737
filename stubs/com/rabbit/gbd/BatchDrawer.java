package com.rabbit.gbd;

/** Stand-in: the engine's renderer as the batch drawer. */
public class BatchDrawer {
    public static Renderer instance;
}
