package com.rabbit.gbd.graphics.a;

/** Stand-in for the engine's fade listener: a() fade-in done, b() fade-out done. */
public interface d {
    void a();

    void b();
}
