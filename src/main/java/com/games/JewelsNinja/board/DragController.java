/*
 * Carries one item dragged from a selector onto the board, and each tick runs the stage logic
 * before render. Stage 1 follows the touch. On release it converts the draw point to a grid cell
 * and moves to stage 2 only if isTargetValid accepts that cell. Stage 2 applies the item to that
 * cell and clears SelectionManager.dragState, which ends the drag. render also recomputes the grid
 * row and column every frame from the same draw point, so applyAt works on the last drawn
 * position.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.games.JewelsNinja.gameplay.TouchQueue;
import com.rabbit.gbd.c_2;

public class DragController {
    final SelectionManager manager;
    boolean useAltSprite;
    int spriteIndex;
    int drawX;
    int drawY;
    private int gridRow;
    private int gridCol;
    private int stage;
    float rotation;
    float scale;

    /**
     * Starts in stage 1 with unit scale and no rotation. SelectionManager.startDrag then
     * overwrites the sprite index, the sprite set and the start position.
     */
    public DragController(SelectionManager manager) {
        this.manager = manager;
        this.useAltSprite = true;
        this.spriteIndex = 0;
        this.drawX = 0;
        this.drawY = 0;
        this.gridRow = 0;
        this.gridCol = 0;
        this.stage = 1;
        this.rotation = 0f;
        this.scale = 1f;
    }

    final void tick() {
        runStage();
        render();
    }

    /**
     * Always queues sound 15 first. Without the alternate set, the dragged index becomes the
     * cell's type. With it, indexes 1 to 6 each pick a different action and any other index does
     * nothing. gridRow and gridCol equal r and c here because runStage passes them in.
     */
    private void applyAt(int r, int c) {
        SoundPlayer.queueSound(15);

        if (!SelectionManager.dragState.useAltSprite) {
            GameBoard.cells[r][c].setType(SelectionManager.dragState.spriteIndex);
        } else if (SelectionManager.dragState.useAltSprite) {
            switch (SelectionManager.dragState.spriteIndex) {
                case 1:
                    GameBoard.cells[r][c].setType(8);
                    break;

                case 2:
                    GameBoard.cells[gridRow][gridCol].setAction(1);
                    break;

                case 3:
                    GameBoard.cells[gridRow][gridCol].setAction(2);
                    break;

                case 4:
                    GameBoard.cells[gridRow][gridCol].setAction(3);
                    break;

                case 5:
                    applyTile(r, c);
                    break;

                case 6:
                    manager.game.touchSelector.select(r, c);
                    break;

                default:
                    break;
            }
        }
    }

    private void runStage() {
        switch (stage) {
            case 1:
                selectTile();
                break;

            case 2:
                // Stage 2 lasts one tick: once dragState is null, render draws nothing and
                // SelectionManager stops ticking this controller.
                applyAt(gridRow, gridCol);
                SelectionManager.dragState = null;
                break;

            default:
                break;
        }
    }

    /**
     * The checks run in order and the first that holds wins, so a bonus cell is collected even if
     * a later test would also match. Only a cell whose colour is not -1 and whose state is 3 is
     * marked for removal.
     */
    private void applyTile(int row, int col) {
        if (Board.isBonus(row, col)) {
            manager.game.boardHelper.collectBonus(row, col);
        } else if (Board.isSpecialB(row, col)) {
            manager.game.boardHelper.cycleStateB(row, col);
        } else if (Board.isSpecialC(row, col)) {
            manager.game.boardHelper.cycleStateC(row, col);
        } else if (GameBoard.cells[row][col] == null) {
            // No cell present
            manager.game.boardHelper.activate(row, col);
        } else {
            // Valid tile interaction
            if (GameBoard.getCellColor(row, col, false, false) != -1) {
                if (GameBoard.getCellState(row, col) == 3) {
                    manager.game.markForRemoval(row, col, 0);
                }
            }
        }
    }


    private void selectTile() {

        // Handle dragging while move is active
        if (TouchQueue.isMoved()) {
            drawX = TouchQueue.getMoveX() + 0;
            // The 60-unit upward offset keeps the dragged sprite above the touch point.
            drawY = TouchQueue.getMoveY() - 60;
        }

        // Handle release
        if (TouchQueue.isReleased()) {
            gridCol = GameBoard.xToColumn(SelectionManager.dragState.drawX);
            gridRow = GameBoard.yToRow(SelectionManager.dragState.drawY);

            // A rejected cell ends the drag at once by clearing dragState, and stage stays at 1.
            if (isTargetValid()) {

                stage = 2;
            } else {

                SelectionManager.dragState = null;
            }
        }

    }



    /**
     * Both -1 checks come before the Board and cells lookups, so neither lookup is made with a -1
     * index.
     */
    private boolean isTargetValid() {
        return gridCol != -1 &&
                gridRow != -1 &&
                !Board.isEmptyCell(gridRow, gridCol) &&
                GameBoard.cells[gridRow][gridCol] != null;
    }

    private void render() {
        if (SelectionManager.dragState != null) {
            // true selects dimmedSpriteIds and false selects spriteIds, both indexed by
            // spriteIndex.
            if (useAltSprite) {
                c_2.f.a(
                        manager.dimmedSpriteIds[spriteIndex],
                        drawX,
                        drawY,
                        6,
                        1.0f, 1.0f, 1.0f, 1.0f, // color
                        scale, scale,           // scaleX, scaleY
                        rotation,               // angle
                        false,
                        false
                );
            } else {
                c_2.f.a(
                        manager.spriteIds[spriteIndex],
                        drawX,
                        drawY,
                        6,
                        1.0f, 1.0f, 1.0f, 1.0f, // color
                        scale, scale,           // scaleX, scaleY
                        rotation,               // angle
                        false,
                        false
                );
            }

            gridCol = GameBoard.xToColumn(drawX);
            gridRow = GameBoard.yToRow(drawY);

            // The extra call at the cell under the sprite is made only when both indices are valid
            // and the cell is not empty.
            if (gridCol != -1 && gridRow != -1 && !Board.isEmptyCell(gridRow, gridCol)) {
                c_2.f.c(449, GameBoard.columnToX(gridCol), GameBoard.rowToY(gridRow), 5);
            }
        }
    }

}
