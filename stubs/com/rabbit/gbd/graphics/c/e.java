package com.rabbit.gbd.graphics.c;

import com.rabbit.gbd.c_2;

/** Stand-in for a particle emitter template: remembers its file and layer, reads nothing. */
public class e {
    public c_2.FileHandle plist;
    public int layer;

    public void a(c_2.FileHandle file, int emitterLayer) {
        plist = file;
        layer = emitterLayer;
    }
}
