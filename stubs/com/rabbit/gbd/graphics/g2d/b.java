package com.rabbit.gbd.graphics.g2d;

/** Stand-in for a sprite frame's info: a square of the given side, with its origin at 0. */
public class b {
    private final float side;

    public b(float side) { this.side = side; }

    public float g() { return side; }

    public float h() { return side; }

    public float i() { return 0f; }

    public float j() { return 0f; }

    public float e() { return side / 2; }

    public float f() { return side / 2; }
}
