package com.rabbit.gbd.graphics.transition;

/** Stand-in: the fade kinds under their readable name. */
public final class TransitionType {
    public static final com.rabbit.gbd.graphics.a.c FadeInFromBlack = com.rabbit.gbd.graphics.a.c.FadeInFromBlack;
    public static final com.rabbit.gbd.graphics.a.c FadeOutToBlack = com.rabbit.gbd.graphics.a.c.FadeOutToBlack;
}
