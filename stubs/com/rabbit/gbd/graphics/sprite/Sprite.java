package com.rabbit.gbd.graphics.sprite;

/** Stand-in for the engine's sprite base. */
public class Sprite {
    public void dispose() { }
}
