package com.rabbit.gbd.graphics;

/** Stand-in for the engine's pixmap: keeps its size and colour, holds no pixels. */
public class c_2 {
    private static d_2 blending = d_2.SourceOver;

    public final int width;
    public final int height;

    public c_2(int width, int height, e_2 format) {
        this.width = width;
        this.height = height;
    }

    public c_2(com.rabbit.gbd.c_2.FileHandle file) {
        this(0, 0, e_2.RGBA8888);
    }

    public void a(float r, float g, float b, float a) { }

    public void a() { }

    public void a(int x, int y, int w, int h) { }

    public void j() { }

    public static d_2 i() { return blending; }

    public static void a(d_2 mode) { blending = mode; }
}
