package com.games.JewelsNinja.board;

import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.Animator;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.rabbit.gbd.c_2;

/**
 * Bottom HUD bar with the level number, the button and the score. It slides off screen in some
 * states.
 */
public class HudPanel {

    GameBoard game;

    private int score;
    private int scrollX;
    private int panelY;
    private int mode;

    public HudPanel(GameBoard game) {
        this.game = game;
        score = 0;
        scrollX = 0;
        panelY = 728;
        mode = 5;
    }

    public void onHide() {

    }

    /**
     * In states 7, 8 and 13 the panel slides 150 px left and down to y 878. Otherwise it returns
     * to 0 and 728, at 8 px per tick.
     */
    private void updateScroll() {
        mode = 5;
        if (GameState.sceneId == 7) {
            mode = 6;
        }
        if (GameState.sceneId == 8) {
            mode = 6;
        }
        if (GameState.sceneId == 13) {
            mode = 6;
        }

        double dx;
        double dy;

        if (mode == 5) {
            dx = GameUtil.approach(scrollX, 0.0, 8);
            scrollX = (int)(scrollX + dx);
            dy = GameUtil.approach(panelY, 728.0, 8.0);
            panelY = (int)(panelY + dy);
        } else {
            dx = GameUtil.approach(scrollX, -150.0, 8.0);
            scrollX = (int)(scrollX + dx);
            dy = GameUtil.approach(panelY, 878.0, 8);
            panelY = (int)(panelY + dy);
        }
    }

    private void drawBackdrop() {
        if (GameBoard.activeMode != null) {
            GameBoard.activeMode.drawQueue(0, scrollX, 4);
        }
    }

    /**
     * Moves part of bonusC into bonusB each frame, so the displayed total counts up instead of
     * jumping.
     */
    private static void transferScore() {
        int moved = GameUtil.countDigitsBetween(0, GameBoard.bonusC);
        GameBoard.bonusB += moved;
        GameBoard.bonusC -= moved;
    }

    private void drawHud() {
        c_2.f.c(193, 240, panelY, 4);
        int y = panelY - 25;
        c_2.f.c(245, 50, y, 4);
        GameUtil.drawDigits(GameState.levelProgress + 1, 105, y, 16, 2, 5, ResourceIds.gemImageIdsC, 4);
        transferScore();
        drawButton();
        drawScore();
    }

    private void drawButton() {
        boolean idle = TurnController.isIdle();
        // The button is enabled only when the turn is idle and no scripted intro is running.
        boolean enabled = !FlyingPiece.isActive() && idle;
        Animator.draw(21, 600, 601, 448, panelY - 28, 4, enabled);
    }

    private void drawScore() {
        game.fadeSystem.setOrigin(score, panelY);
        game.fadeSystem.update();
    }

    public void update() {
        updateScroll();
        drawBackdrop();
        drawHud();
    }
}
