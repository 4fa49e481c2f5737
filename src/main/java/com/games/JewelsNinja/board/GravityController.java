/*
 * Drops gems down the grid frame by frame. step counts GameBoard.clearDelay down, then on each
 * later call walks the rows from the bottom up. For each gem it uses findLandingRow and the
 * settled array to limit the drop, moves the gem 8 units straight down or 6 units diagonally, and
 * swaps it into the next cell as it passes each row's Y. A gem that stops is snapped to its cell
 * and may start a diagonal slide through tryFallRight or tryFallLeft, which swap both the gem and
 * its settled flag.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.SoundPlayer;

public class GravityController {
    Gem currentGem;

    private int rowIndex;
    private int colIndex;

    GameBoard game;
    Gem[][] gems;
    /**
     * Indexed [row][column] at a fixed 9 by 8. In each pass it marks landing rows already claimed,
     * so a higher gem in the same column stops above them.
     */
    public boolean[][] settled;

    public GravityController(GameBoard game) {
        this.game = game;
        this.gems = GameBoard.cells;
        this.settled = new boolean[9][8];

    }


    /**
     * Rows run up to GameBoard.colCount and columns up to GameBoard.rowCount, the same order cells
     * is indexed in throughout.
     */
    private void clearSettled() {
        for (rowIndex = GameBoard.originX; rowIndex < GameBoard.colCount; ++rowIndex) {
            for (colIndex = GameBoard.originY; colIndex < GameBoard.rowCount;
                 ++colIndex) {
                settled[rowIndex][colIndex] = false;
            }
        }
    }

    /**
     * Snapping to the exact cell coordinates removes any overshoot left by the per-frame steps
     * before the gem is given stage 3.
     */
    private void lockGem(int r, int c) {
        gems[r][c].body.posY = GameBoard.rowToY(r);
        gems[r][c].body.posX = GameBoard.columnToX(c);
        gems[r][c].setStage(3);
    }

    /**
     * Sets stage 1, which step moves down and to the left, then swaps into the lower-left cell. It
     * returns false and changes nothing if canFall rejects that cell. tryFallRight mirrors this to
     * the lower right with stage 2.
     */
    private boolean tryFallLeft(int r, int c) {
        boolean result = true;
        if (canFall(r + 1, c - 1)) {
            gems[r][c].setStage(1);
            game.swapCells(r, c, r + 1, c - 1);
            swapSettled(r, c, r + 1, c - 1);
        } else {
            result = false;
        }
        return result;
    }

    private boolean tryFallRight(int r, int c) {
        boolean result = false;
        if (canFall(r + 1, c + 1)) {
            gems[r][c].setStage(2);
            game.swapCells(r, c, r + 1, c + 1);
            swapSettled(r, c, r + 1, c + 1);
            result = true;
        }
        return result;
    }

    /**
     * Walks down from r, skipping empty cells. It stops at settled, special C, bonus or frozen
     * cells. A special A cell is itself the landing row. Otherwise the result is the last passable
     * row, or fallbackRow if there was none.
     */
    public int findLandingRow(int r, int c, int fallbackRow) {
        // Example: a call from row 6 returns 7 when rows 6 and 7 pass every check and
        // settled[8][c] is already set.
        for (int nextRow = r; nextRow < GameBoard.colCount; ++nextRow) {
            if (Board.isEmptyCell(nextRow, c)) {
                continue;
            }
            if (settled[nextRow][c] || Board.isSpecialC(nextRow, c) ||
                    Board.isBonus(nextRow, c) || Board.isFrozen(nextRow, c)) {
                break;
            }
            if (Board.isSpecialA(nextRow, c)) {
                return nextRow;
            }
            fallbackRow = nextRow;
        }
        return fallbackRow;
    }

    public void step() {
        // Once the delay has run out, the first call only marks the board unstable and sets
        // needsTick, so gems start moving on the following call.
        if (GameBoard.clearDelay > 0) {
            GameBoard.clearDelay -= GameUtil.toFrames(1);
        }
        if (GameBoard.clearDelay <= 0) {
            if (!GameBoard.needsTick) {
                game.setStable(false);
            }

            if (GameBoard.needsTick) {
                clearSettled();
                // Rows are walked bottom-up so lower gems move first
                for (int ix = GameBoard.originX; ix < GameBoard.colCount; ++ix) {
                    for (colIndex = GameBoard.originY; colIndex < GameBoard.rowCount; ++colIndex) {
                        // ix counts up while rowIndex counts down: with originX 0 and colCount 9,
                        // ix 0 gives row 8 and ix 8 gives row 0.
                        rowIndex = GameBoard.colCount - 1 - ix + GameBoard.originX;
                        currentGem = gems[rowIndex][colIndex];
                        if (currentGem == null) continue;
                        int landingRow = findLandingRow(rowIndex, colIndex, rowIndex);
                        // The row is claimed before the gem moves, so gems further up this column
                        // land at least one row higher in this pass.
                        settled[landingRow][colIndex] = true;
                        // A hidden gem is only made visible this frame and starts moving on the
                        // next one.
                        if (!currentGem.visible) {
                            currentGem.visible = true;
                            continue;
                        }
                        int cellState = GameBoard.getCellState(rowIndex, colIndex);
                        float oldY = currentGem.body.posY;

                        switch (cellState) {
                            case 0:
                            case 3:
                                currentGem.setStage(0);
                                currentGem.body.posY += GameUtil.toFrames(8);
                                if (currentGem.body.posY >= GameBoard.rowToY(rowIndex)) {
                                    // The gem moves down one cell only while the cell below is
                                    // free and its Y has not reached the landing row's Y.
                                    // Otherwise it stops here.
                                    if (rowIndex != GameBoard.colCount - 1 && gems[rowIndex + 1][colIndex] == null &&
                                            !(currentGem.body.posY >= GameBoard.rowToY(landingRow))) {
                                        game.swapCells(rowIndex, colIndex, rowIndex + 1, colIndex);
                                    } else {
                                        lockGem(rowIndex, colIndex);
                                        // Only state 0 resets the frame and plays the landing
                                        // sound. A gem already in state 3 just snaps again.
                                        if (cellState == 0) {
                                            currentGem.resetFrame();
                                            SoundPlayer.queueSound(3);
                                        }
                                        // Diagonal slides are tried right first, then left, and
                                        // never from a special A cell.
                                        if (Board.isSpecialA(rowIndex, colIndex) || tryFallRight(rowIndex, colIndex) || tryFallLeft(rowIndex, colIndex)) break;
                                    }
                                }
                                if (oldY != currentGem.body.posY) {
                                    game.setStable(false);
                                }
                                break;

                            case 1:
                                currentGem.body.posY += GameUtil.toFrames(6);
                                currentGem.body.posX -= GameUtil.toFrames(6);
                                if (currentGem.body.posY >= GameBoard.rowToY(rowIndex)) {
                                    // A diagonal mover locks when a straight drop is open, when it
                                    // sits on a special A cell, or when no further lower-left step
                                    // exists. If tryFallLeft succeeds, the gem keeps sliding with
                                    // stage 1.
                                    if ((rowIndex != GameBoard.colCount - 1 && gems[rowIndex + 1][colIndex] == null &&
                                            !(currentGem.body.posY >= GameBoard.rowToY(landingRow)) ||
                                            Board.isSpecialA(rowIndex, colIndex) || !tryFallLeft(rowIndex, colIndex)))
                                        lockGem(rowIndex, colIndex);
                                }
                                break;

                            case 2:
                                currentGem.body.posY += GameUtil.toFrames(6);
                                currentGem.body.posX += GameUtil.toFrames(6);
                                if (currentGem.body.posY >= GameBoard.rowToY(rowIndex)) {
                                    if ((rowIndex != GameBoard.colCount - 1 && gems[rowIndex + 1][colIndex] == null &&
                                            !(currentGem.body.posY >= GameBoard.rowToY(landingRow)) ||
                                            Board.isSpecialA(rowIndex, colIndex) || !tryFallRight(rowIndex, colIndex)))
                                        lockGem(rowIndex, colIndex);
                                }
                                break;
                        }
                    }
                }
            }
            GameBoard.needsTick = true;
        }
    }

    public void swapSettled(int r, int c, int r2, int c2) {
        boolean oldValue = settled[r][c];
        settled[r][c] = settled[r2][c2];
        settled[r2][c2] = oldValue;
    }

    /**
     * True only for an in-bounds, gem-free open cell whose column meets a special C, bonus,
     * special A or frozen cell above it before any gem. Example: with (4,2) empty and (3,2)
     * frozen, (5,2) qualifies. A gem at (4,2), or reaching row 0 with nothing found, gives false.
     */
    public boolean canFall(int row, int col) {
        boolean result = false;
        if (row >= 0 && row <= GameBoard.colCount - 1 && col >= 0 &&
                col <= GameBoard.rowCount - 1 && gems[row][col] == null) {
            if (Board.isOpenCell(row, col)) {
                for (int aboveRow = row - 1; aboveRow >= 0; --aboveRow) {
                    if (Board.isSpecialC(aboveRow, col)) {
                        result = true;
                        break;
                    }
                    if (Board.isBonus(aboveRow, col)) {
                        result = true;
                        break;
                    }
                    if (Board.isSpecialA(aboveRow, col)) {
                        result = true;
                        break;
                    }

                    if (Board.isFrozen(aboveRow, col)) {
                        result = true;
                        break;
                    }
                    if (gems[aboveRow][col] != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }
}
