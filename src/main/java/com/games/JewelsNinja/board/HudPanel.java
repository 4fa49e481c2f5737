/*
 * Draws the bottom HUD each tick. update slides the top bar and the panel between their shown and
 * hidden positions according to the scene, draws the active mode's queue at the top bar offset,
 * then draws the panel, level number, button and selection manager at the panel's current y. Each
 * pass also moves part of bonusC into bonusB.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.Animator;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.rabbit.gbd.c_2;

public class HudPanel {

    GameBoard game;

    private int selectorX;
    private int topBarY;
    private int panelY;
    private int mode;

    public HudPanel(GameBoard game) {
        this.game = game;
        selectorX = 0;
        topBarY = 0;
        // 728 is the shown panel position; updateScroll moves it toward 878 to hide it.
        panelY = 728;
        // 5 means shown and 6 means hidden; updateScroll recomputes it on every tick.
        mode = 5;
    }

    public void onHide() {

    }

    /**
     * In states 7, 8 and 13 the top bar slides 150 px up and the panel down to y 878. Otherwise they
     * return to 0 and 728, at 8 px per tick.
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

        double topStep;
        double dy;

        if (mode == 5) {
            topStep = GameUtil.approach(topBarY, 0.0, 8);
            topBarY = (int)(topBarY + topStep);
            dy = GameUtil.approach(panelY, 728.0, 8.0);
            panelY = (int)(panelY + dy);
        } else {
            topStep = GameUtil.approach(topBarY, -150.0, 8.0);
            topBarY = (int)(topBarY + topStep);
            dy = GameUtil.approach(panelY, 878.0, 8);
            panelY = (int)(panelY + dy);
        }
    }

    private void drawBackdrop() {
        if (GameBoard.activeMode != null) {
            GameBoard.activeMode.drawQueue(0, topBarY, 4);
        }
    }

    /**
     * Whatever catchUpStep returns is taken from bonusC and added to bonusB, so their sum stays
     * the same while the displayed value catches up.
     */
    private static void transferScore() {
        int moved = GameUtil.catchUpStep(0, GameBoard.bonusC);
        GameBoard.bonusB += moved;
        GameBoard.bonusC -= moved;
    }

    private void drawHud() {
        c_2.f.c(193, 240, panelY, 4);
        int y = panelY - 25;
        c_2.f.c(245, 50, y, 4);
        // Adds 1 so that level progress 0 is shown as level 1.
        GameUtil.drawDigits(GameState.levelProgress + 1, 105, y, 16, 2, 5, ResourceIds.gemImageIdsC, 4);
        transferScore();
        drawButton();
        drawSelectors();
    }

    private void drawButton() {
        boolean idle = TurnController.isIdle();
        // The button is enabled only when no scripted piece is active and the turn is idle.
        boolean enabled = !FlyingPiece.isActive() && idle;
        Animator.draw(21, 600, 601, 448, panelY - 28, 4, enabled);
    }

    private void drawSelectors() {
        // Resetting the origin on every tick keeps the selectors moving with the sliding panel.
        game.selectionManager.setOrigin(selectorX, panelY);
        game.selectionManager.update();
    }

    public void update() {
        updateScroll();
        drawBackdrop();
        drawHud();
    }
}
