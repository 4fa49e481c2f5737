/*
 * Runs the colour-clearing powerup carried by type 8 gems. attachState gives a gem a PowerupState,
 * and assignTarget arms it with a target colour and stage 5. On each tick, updateAll calls
 * tickTimer for every armed gem; tickTimer removes matching cells one at a time and then calls
 * finish. usedMask records colours already targeted, so pickFreeType can choose a colour not yet
 * in use, and clearState empties it again.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.gameplay.GameUtil;

public class PowerupController {

    GameBoard game;

    /**
     * nextId returns the value before incrementing, so ids start at 0.
     */
    public static int idCounter = 0;

    public static final int[] typeCycle = {2, 3, 1};

    public boolean changed;
    /**
     * Bit n is set when colour n has been targeted; for example, target 3 sets 1 << 3, which is 8.
     */
    private int usedMask;

    public PowerupController(GameBoard game) {
        this.game = game;
    }

    public static int nextId() {
        return idCounter++;
    }

    public void clearState() {
        usedMask = 0;
        changed = false;
    }

    public void attachState(Gem gem) {
        gem.emitter = new PowerupState(this, gem);
        gem.setAction(5);
        gem.body.depth = 2;
    }

    public void assignTarget(Gem gem, int target) {
        // Ignored when no colour was found (-1) or when the gem is not type 8; arming sets stage
        // 5, which updateAll looks for.
        if (target != -1 && gem.type == 8) {
            gem.stage = 5;
            gem.action = 0;
            gem.countdown = 1000;
            gem.emitter.target = target;
            gem.emitter.score = 0;
            usedMask |= 1 << target;
            gem.scoreValue = 50;
        }
    }

    /**
     * Holds the board delays at 50 while the powerup runs. Every 3 frames it removes one random
     * cell of the target colour. When none are left, it reports the score if skillBar knows the
     * target, then finishes.
     */
    public void tickTimer(Gem gem, int row, int col) {
        GameBoard.swapDelay = 50;
        GameBoard.clearDelay = 50;
        GameBoard.dropDelay = 50;
        // The timer is reset to 3 after each removal, so one cell goes every 3 frames.
        gem.emitter.timer -= GameUtil.toFrames(1);
        if (gem.emitter.timer <= 0) {
            gem.emitter.timer = 3;
            // A random start offset makes the cells of the target colour disappear in random order
            // across the 9 by 8 window.
            int rowOffset = GameUtil.randomBelow(9);
            int colOffset = GameUtil.randomBelow(8);
            if (gem.emitter.target != -1) {
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 8; j++) {
                        int cellRow = ((i + rowOffset) % 9) + GameBoard.originX;
                        int cellCol = ((j + colOffset) % 8) + GameBoard.originY;
                        int cellType = GameBoard.getCellColor(cellRow, cellCol, true, false);
                        // Only cells in state 3 are taken, so cells that are already being removed
                        // are not counted twice.
                        if (cellType == gem.emitter.target && GameBoard.getCellState(cellRow, cellCol) == 3) {
                            ProgressBar.raiseCellTimer(cellRow, cellCol, 50);
                            game.markForRemoval(cellRow, cellCol, 100);
                            // The score is the sum of the motion.speed of every removed cell and
                            // is reported once the colour runs out.
                            gem.emitter.score += GameBoard.cells[cellRow][cellCol].motion.speed;
                            GameController.frames.addFullEntry(88, cellRow, cellCol, 0, (int)gem.getX(), (int)gem.getY());
                            // The return limits each timer expiry to removing one cell.
                            return;
                        }
                    }
                }
                if (game.skillBar.indexOfType(gem.emitter.target, 0) != -1) {
                    GameController.frames.addFullEntry(80, gem.emitter.target, gem.emitter.score, 0,
                            GameBoard.columnToX(col), GameBoard.rowToY(row));
                }
                clearState();
                finish(gem);
            }
        }
    }

    public void updateAll() {
        changed = false;
        // changed ends true if at least one armed gem was ticked during this pass.
        for (int row = GameBoard.originX; row < GameBoard.colCount; row++) {
            for (int col = GameBoard.originY; col < GameBoard.rowCount; col++) {
                if (GameBoard.cells[row][col] != null
                        && GameBoard.cells[row][col].emitter != null
                        && GameBoard.cells[row][col].type == 8
                        && GameBoard.cells[row][col].stage == 5) {
                    tickTimer(GameBoard.cells[row][col], row, col);
                    changed = true;
                }
            }
        }
    }

    public void finish(Gem gem) {
        GameController.frames.addFullEntry(21, gem.emitter.target, 0, 0, (int)gem.getX(), (int)gem.getY());
        gem.countdown = 0;
        // Sets bit 512 of tickCount without clearing its other bits.
        gem.tickCount |= 512;
        clearState();
    }

    /**
     * Scans from a random start and returns the first colour type on a cell in state 3 whose bit
     * is not set in usedMask; for example, usedMask 0b100 skips type 2. Returns -1 if no such cell
     * exists.
     */
    public int pickFreeType() {
        int rowOffset = GameUtil.randomBelow(9);
        int colOffset = GameUtil.randomBelow(8);
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                int cellRow = GameBoard.originX + (i + rowOffset) % 9;
                int cellCol = GameBoard.originY + (j + colOffset) % 8;
                int type = GameBoard.getCellColor(cellRow, cellCol, true, false);
                if (type != -1
                        && !Gem.isNonColour(type)
                        && GameBoard.getCellState(cellRow, cellCol) == 3
                        && ((1 << type) & usedMask) == 0) {
                    return type;
                }
            }
        }
        return -1;
    }
}
