package com.rabbit.gbd.graphics.a;

/** Stand-in for the engine's fade kinds. */
public enum c {
    FadeInFromBlack,
    FadeOutToBlack
}
