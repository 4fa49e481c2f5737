/*
 * Holds per-tile values tied to a GemAnimator. It starts inactive, with phase and frame 0 and
 * speed and scale 1.
 */
package com.games.JewelsNinja.board;

public class TileState {

    final GemAnimator owner;
   public boolean active;
    int phase;
    public int speed;
   float scale;
    int frame;

    public TileState(GemAnimator owner) {
        this.owner = owner;
        active = false;
        phase = 0;
        speed = 1;
        scale = 1.0f;
        frame = 0;
    }

}
