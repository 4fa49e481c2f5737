package com.rabbit.gbd.f;

import javax.microedition.khronos.opengles.GL10;

/** Stand-in for the engine's application listener interface. */
public interface f {
    void a(GL10 gl, int width, int height);

    void a();

    void b();

    void c();

    void d();

    void e();
}
