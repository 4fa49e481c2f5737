/*
 * Spins and shrinks every gem on the board, then spins them back. In phase 1 the effect is idle
 * and the timer is held at 96. Phase 2 waits out the timer, then rotates while fade falls by 0.02
 * per frame unit to 0 and calls setStage(2). start moves phase 2 to phase 3, where the gems grow
 * back, and phase 4 turns them to the next multiple of 360 before update returns to phase 1.
 * Outside phase 1, update clears three GameBoard flags on every tick.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.GameUtil;

public class SpinEffect {

    GameBoard game;

    public static boolean running = false;
    public static int phase = 0;
    public static int timer = 0;
    public static float fade;
    public static float angle = 0.0f;

    private int row;
    private int col;

    public SpinEffect(GameBoard game) {
        this.game = game;
    }

    /**
     * From phase 2 this begins the recovery; from any other phase it resets to idle at full size
     * with no rotation.
     */
    public void start() {
        running = false;
        if (phase == 2) {
            phase = 3;
        } else {
            phase = 1;
            fade = 1.0f;
            angle = 0.0f;
        }
    }

    public void update() {
        advance();
        applyFade();
        if (phase != 1) {
            GameBoard.swapPending = false;
            GameBoard.spawnDone = false;
            GameBoard.needsTick = false;
        }
        // The exact test on angle modulo 360 ends phase 4 only once approach lands on a whole
        // turn.
        if (phase == 4 && (angle % 360.0f) == 0.0f) {
            phase = 1;
        }
    }

    public void advance() {
        switch (phase) {
            case 1:
                timer = 96;
                break;
            case 2:
                if (timer > 0) {
                    timer -= GameUtil.toFrames(1);
                } else {
                    angle += GameUtil.toFrameScaled(16.0f);
                    fade -= GameUtil.toFrameScaled(0.02f);
                    if (fade < 0.0f) {
                        fade = 0.0f;
                        GameUtil.setStage(2);
                    }
                }
                break;
            case 3:
                angle += GameUtil.toFrameScaled(16.0f);
                fade += GameUtil.toFrameScaled(0.02f);
                if (fade >= 1.0f) {
                    fade = 1.0f;
                    phase = 4;
                }
                break;
            case 4:
                fade = 1.0f;
                // Approaching 360 from angle modulo 360 leaves less than one full turn to finish.
                double step = GameUtil.approach(angle % 360.0f, 360.0, GameUtil.toFrameScaled(16.0f));
                angle = (float)(angle + step);
                break;
        }
    }

    public void applyFade() {
        // Returns during idle and during the countdown, so the gems keep their own scale and
        // rotation until the spin starts.
        if (phase == 1 || timer > 0) {
            return;
        }
        row = GameBoard.originX;
        while (row < GameBoard.colCount) {
            col = GameBoard.originY;
            while (col < GameBoard.rowCount) {
                if (GameBoard.cells[row][col] != null) {
                    GameBoard.cells[row][col].body.scaleX = fade;
                    GameBoard.cells[row][col].body.scaleY = fade;
                    GameBoard.cells[row][col].body.rotation = angle;
                }
                col++;
            }
            row++;
        }
    }
}
