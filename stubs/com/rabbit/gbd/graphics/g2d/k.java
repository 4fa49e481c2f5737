package com.rabbit.gbd.graphics.g2d;

/** Stand-in for the engine's event listener. */
public interface k {
    void a(int event);
}
