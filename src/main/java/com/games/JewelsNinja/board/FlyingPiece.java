/*
 * Runs the scripted guide piece on selected levels. setLevel maps the level number to a kind
 * index, assigns the preset board and optional bonus grid that BoardFiller reads, loads the start
 * and end cells and frame positions from TutorialData, and resets the animation. While
 * TurnController is idle and kind is set, update launches the shape overlay once, passes the start
 * and end cells to the hint selector, draws the sliding piece and its frame, and scales the
 * overlay. board, bonusGrid, kind and active are static, so BoardFiller and HudPanel see them
 * through the class.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.TutorialData;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.rabbit.gbd.c_2;

public class FlyingPiece {

    GameBoard game;

    /**
     * Preset cell values indexed [row][col] in absolute board coordinates; null whenever reset has
     * run and no preset level has been chosen since.
     */
    public static int[][] board;
    public static int[][] bonusGrid;
    /**
     * Index into the TutorialData tables and frameResources; -1 means no scripted piece this level.
     */
    public static int kind;
    /**
     * Read by BoardFiller.fillGrid and HudPanel's button; setLevel sets it only when a kind is
     * assigned.
     */
    private static boolean active = false;

    /**
     * The four tables are indexed by xStep or alphaStep. Each x stage moves the offset toward the
     * negated entry, to -40, then 20, then -10, then 0, at the matching xSpeeds rate.
     */
    private static final float[] xOffsets = {40.0f, -20.0f, 10.0f, 0.0f};
    private static final float[] xSpeeds = {10.0f, 10.0f, 5.0f, 2.0f};
    private static final float[] alphaSpeeds = {1.0f, 0.06f, 0.02f, 0.01f};
    /**
     * The alpha targets overshoot past 1.0 and then settle back to 1.0, using the matching
     * alphaSpeeds rate at each stage.
     */
    private static final float[] alphaTargets = {0.0f, 1.05f, 0.98f, 1.0f};
    /**
     * One image per kind, so kinds 0 to 9 each have a frame.
     */
    private static final int[] frameResources = {634, 635, 636, 637, 638, 639, 640, 641, 642, 643};

    public int startX, startY;
    public int endX, endY;

    /**
     * Set by setLevel to 45 left of and 45 below the frame position for the current kind.
     */
    private int flightX;
    private int flightY;
    private int pieceResource;
    private float xOffset;
    private int xStep;
    private float alpha;
    private int alphaStep;
    private int pulseTimer;
    private float scale;
    /**
     * Guards triggerLaunch so the shape is drawn once per level; setLevel clears it.
     */
    private boolean launched;

    public FlyingPiece(GameBoard game) {
        this.game = game;
    }

    public static boolean isActive() {
        return active;
    }

    private void triggerLaunch() {
        if (!launched) {
            launched = true;
            int row = TutorialData.startCells[kind][0];
            int col = TutorialData.startCells[kind][1];
            OverlayRenderer.drawShape(kind,
                    GameBoard.columnToX(col),
                    GameBoard.rowToY(row),
                    false);
        }
    }

    /**
     * While active, scale holds for 8 ticks and then grows toward 1. Once inactive, it shrinks
     * toward 0, and only an exact 0 calls deactivate, which clears kind and so stops update.
     */
    private void updatePulse() {
        if (active) {
            pulseTimer++;
            if (pulseTimer > 8) {
                double step = GameUtil.approach(scale, 1.0, 0.7f);
                scale = (float)(scale + step);
            }
        } else {
            double step = GameUtil.approach(scale, 0.0, 0.1f);
            scale = (float)(scale + step);
            if (scale == 0.0f) {
                deactivate();
            }
        }
        OverlayRenderer.drawOverlay(scale);
    }

    private void drawTarget() {
        game.hintSelector.selectReady(startX, startY, endX, endY);
    }

    /**
     * The x stages run first; only after the last one lands does alphaStep go from -1 to 0, so the
     * frame fades in after the piece settles. Each stage advances only when approach lands exactly
     * on its target.
     */
    private void drawFlight() {
        double step;
        step = GameUtil.approach(xOffset, 0.0f - xOffsets[xStep], xSpeeds[xStep]);
        xOffset = (float)(xOffset + step);
        if (xOffset == 0.0f - xOffsets[xStep]) {
            if (xStep < xOffsets.length - 1) {
                xStep++;
            } else if (alphaStep == -1) {
                alphaStep = 0;
            }
        }
        // The sliding piece is scaled by the pulse scale but drawn at full alpha.
        c_2.f.a(pieceResource, flightX + xOffset, flightY, 6,
                1.0f, 1.0f, 1.0f, scale, 1.0f, 1.0f, 0.0f, false, false);
        if (alphaStep != -1) {
            step = GameUtil.approach(alpha, alphaTargets[alphaStep], alphaSpeeds[alphaStep]);
            alpha = (float)(alpha + step);
            if (alpha == alphaTargets[alphaStep]) {
                if (alphaStep < alphaSpeeds.length - 1) {
                    alphaStep++;
                }
            }
        }
        int frameX = TutorialData.framePositions[kind][0];
        int frameY = TutorialData.framePositions[kind][1];
        // The frame uses the current alpha for both alpha arguments, so it stays invisible while
        // alphaStep is -1.
        c_2.f.a(frameResources[kind], frameX, frameY, 6,
                1.0f, 1.0f, 1.0f, scale, alpha, alpha, 0.0f, false, false);
    }

    public void setActive(boolean state) {
        active = state;
    }

    /**
     * True when (x, y) matches either the start cell or the end cell.
     */
    public boolean occupies(int x, int y) {
        return (startX == x && startY == y) || (endX == x && endY == y);
    }

    /**
     * kind -1 makes update do nothing, and active false makes BoardFiller skip the preset.
     */
    public void reset() {
        setActive(false);
        scale = 0.0f;
        pulseTimer = 0;
        board = null;
        bonusGrid = null;
        kind = -1;
    }

    public void setLevel() {
        reset();
        // Only selected levels use a preset board
        switch (GameState.levelProgress + 1) {
            case 1:
                kind = 0;
                board = TutorialData.boardLayout1;
                bonusGrid = null;
                break;
            case 2:
                kind = 1;
                board = TutorialData.boardLayout2;
                bonusGrid = null;
                break;
            case 3:
                kind = 2;
                board = TutorialData.boardLayout3;
                bonusGrid = null;
                break;
            case 4:
                kind = 3;
                board = TutorialData.boardLayout4;
                bonusGrid = null;
                break;
            case 6:
                kind = 4;
                board = TutorialData.boardLayout5;
                bonusGrid = null;
                break;
            case 13:
                kind = 5;
                board = TutorialData.boardLayout6;
                bonusGrid = null;
                break;
            case 18:
                kind = 6;
                board = TutorialData.boardLayout7;
                bonusGrid = null;
                break;
            case 26:
                kind = 7;
                board = TutorialData.boardLayout8;
                bonusGrid = null;
                break;
            case 41:
                kind = 8;
                board = TutorialData.boardLayout9;
                bonusGrid = TutorialData.boardLayout10;
                break;
            case 61:
                kind = 9;
                board = TutorialData.boardLayout11;
                bonusGrid = null;
                break;
        }
        if (kind != -1) {
            setActive(true);
            startX = TutorialData.pathSegments[kind][0];
            startY = TutorialData.pathSegments[kind][1];
            endX = TutorialData.pathSegments[kind][2];
            endY = TutorialData.pathSegments[kind][3];
            flightX = TutorialData.framePositions[kind][0] - 45;
            flightY = TutorialData.framePositions[kind][1] + 45;
            // The piece starts 200 px left of flightX and slides through the xOffsets stages.
            xOffset = -200.0f;
            xStep = 0;
            alpha = 0.0f;
            // A value of -1 holds the alpha sequence until drawFlight finishes the x stages.
            alphaStep = -1;
            pieceResource = 633;
            launched = false;
        }
    }

    public void update() {
        if (TurnController.isIdle() && kind != -1) {
            triggerLaunch();
            drawTarget();
            drawFlight();
            OverlayRenderer.setLayerVisible(true);
            updatePulse();
        }
    }

    public void endFlight() {
        // Leaves the overlay showing while sceneId is 6.
        if (GameState.sceneId != 6) {
            OverlayRenderer.setLayerVisible(false);
        }
    }

    /**
     * Clears kind but leaves the active flag as it is.
     */
    public void deactivate() {
        OverlayRenderer.setLayerVisible(false);
        kind = -1;
    }
}
