/*
 * Fills the GameBoard cells for a new board, or rearranges the cells already on it. fillGrid picks
 * the source: the AnimationTable frame table, the FlyingPiece preset and bonus grids, or random
 * colours chosen so that no line of three is made as the cells are placed. A shuffle instead runs
 * resolveMatches. Every fill walks rows from GameBoard.originX up to colCount and columns from
 * originY up to rowCount, skips cells that Board reports closed or selected, and places each cell
 * through game.createCell at screen coordinates. The row/col and matchRow/matchCol fields are
 * scratch state shared between methods.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.GameUtil;
import java.lang.reflect.Array;

public class BoardFiller {

    GameBoard game;

    /**
     * Static, so each new BoardFiller replaces the array every instance sees; it is sized 9 rows
     * by 8 columns, the same window that findSwap scans.
     */
    public static Gem[][] pieceGrid;

    /**
     * Loop cursors shared by every fill method; because they are fields, one fill loop must not
     * call another.
     */
    private int row, col;
    /**
     * Written by findSwap as the board position of the partner it found, and read by
     * resolveMatches right after findSwap returns true.
     */
    private int matchRow, matchCol;
    /**
     * Scan start inside the 9 by 8 window relative to the origin; it is kept between calls so that
     * a continuing findSwap starts one cell past the previous start.
     */
    private int seedRow, seedCol;

    public BoardFiller(GameBoard game) {
        this.game = game;
        int[] dims = {9, 8};
        // Array.newInstance with dims {9, 8} yields a Gem[9][8] whose slots all start as null.
        pieceGrid = (Gem[][]) Array.newInstance(Gem.class, dims);
    }

    /**
     * Null slots return false, so callers can use the result before touching a cell's fields;
     * otherwise only gems whose type Gem.isNonColour rejects are excluded.
     */
    private boolean isMovable(int r, int c) {
        if (GameBoard.cells[r][c] == null) {
            return false;
        }
        return !Gem.isNonColour(GameBoard.cells[r][c].type);
    }

    /**
     * Returns true at the first movable cell, other than the excluded one, in a wrapped scan of
     * the 9 by 8 window, leaving its position in matchRow/matchCol. It returns false only when
     * none of the 72 cells qualifies.
     */
    private boolean findSwap(int excludeRow, int excludeCol, boolean continuing) {
        boolean found = false;
        int startRow;
        int startCol;
        if (!continuing) {
            // A fresh random start spreads swap partners over the board instead of always
            // beginning at the corner.
            seedRow = GameUtil.randomBelow(9);
            seedCol = GameUtil.randomBelow(8);
        } else {
            // Advances the start by one cell with wraparound: from seedRow 8, seedCol 7, the
            // column becomes 8, wraps to 0, and the row becomes 9, which wraps to 0, so the scan
            // restarts at the origin corner.
            seedCol++;
            if (seedCol >= 8) {
                seedCol = seedCol % 8;
                seedRow++;
                if (seedRow >= 9) {
                    seedRow = seedRow % 9;
                }
            }
        }
        startRow = seedRow;
        startCol = seedCol;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                // Offsets are wrapped modulo 9 and 8 before the origin is added, so the scan never
                // leaves the window; for example, start row 7 with i 3 gives row 1.
                matchRow = ((i + startRow) % 9) + GameBoard.originX;
                matchCol = ((j + startCol) % 8) + GameBoard.originY;
                // The excluded cell is the one being resolved; swapping it with itself would
                // change nothing.
                if (matchRow == excludeRow && matchCol == excludeCol) continue;
                if (!isMovable(matchRow, matchCol)) continue;
                found = true;
                return found;
            }
        }
        return found;
    }

    /**
     * Places each open, unselected cell with the value that AnimationTable.frameTable holds at the
     * same absolute row and column.
     */
    private void fillFromDefaults() {
        row = GameBoard.originX;
        while (row < GameBoard.colCount) {
            col = GameBoard.originY;
            while (col < GameBoard.rowCount) {
                if (Board.isOpenCell(row, col) && !Board.isSelected(row, col)) {
                    int frame = AnimationTable.frameTable[row][col];
                    game.createCell(row, col,
                            GameBoard.columnToX(col), GameBoard.rowToY(row),
                            frame, 3, true);
                }
                col++;
            }
            row++;
        }
    }

    /**
     * Places each open, unselected cell from the preset in FlyingPiece.board, and does nothing
     * when no preset is loaded. A bonus value of 0 leaves the gem without an action.
     */
    private void fillFromBoard() {
        if (FlyingPiece.board != null) {
            row = GameBoard.originX;
            while (row < GameBoard.colCount) {
                col = GameBoard.originY;
                while (col < GameBoard.rowCount) {
                    if (Board.isOpenCell(row, col) && !Board.isSelected(row, col)) {
                        int piece = FlyingPiece.board[row][col];
                        game.createCell(row, col,
                                GameBoard.columnToX(col), GameBoard.rowToY(row),
                                piece, 3, true);
                        // A bonus value of 5 also turns the gem into type 8, the type
                        // PowerupController drives. A value of 4 registers the cell with
                        // touchSelector.
                        if (FlyingPiece.bonusGrid != null) {
                            int bonus = FlyingPiece.bonusGrid[row][col];
                            if (bonus != 0) {
                                GameBoard.cells[row][col].setAction(bonus);
                                if (bonus == 5) {
                                    GameBoard.cells[row][col].setType(8);
                                }
                                if (bonus == 4) {
                                    game.touchSelector.select(row, col);
                                }
                            }
                        }
                    }
                    col++;
                }
                row++;
            }
        }
    }

    /**
     * Fills in row-major order, so the two cells to the left and the two above are already placed;
     * these are the only neighbours that could complete a line.
     */
    private void fillRandom() {
        row = GameBoard.originX;
        while (row < GameBoard.colCount) {
            col = GameBoard.originY;
            while (col < GameBoard.rowCount) {
                if (Board.isOpenCell(row, col) && !Board.isSelected(row, col)) {
                    // The random starting index sets the first colour tried; a conflict rotates to
                    // the next index, so with colorCount 6, index 5 moves to 0.
                    int f = GameUtil.randomBelow(GameBoard.colorCount);
                    boolean conflict = true;
                    // Pick the next colour that does not complete a line of three
                    while (conflict) {
                        int color = game.colorOrder[f];
                        int colAt2 = GameBoard.getCellColor(row, col - 2, false, false);
                        int colAt1 = GameBoard.getCellColor(row, col - 1, false, false);
                        int rowAt2 = GameBoard.getCellColor(row - 2, col, false, false);
                        int rowAt1 = GameBoard.getCellColor(row - 1, col, false, false);
                        // A horizontal pair and a vertical pair can each block at most one colour,
                        // so the loop ends whenever colorOrder holds at least three distinct
                        // colours.
                        if ((color == colAt2 && color == colAt1) || (color == rowAt2 && color == rowAt1)) {
                            f = (f + 1) % GameBoard.colorCount;
                            continue;
                        }
                        conflict = false;
                    }
                    if (row < GameBoard.colCount) {
                        game.createCell(row, col,
                                GameBoard.columnToX(col), GameBoard.rowToY(row),
                                game.colorOrder[f], 3, true);
                    } else {
                        game.createCell(row, col,
                                GameBoard.columnToX(col), GameBoard.rowToY(row),
                                game.colorOrder[f], 3, false);
                    }
                }
                col++;
            }
            row++;
        }
    }

    /**
     * For each movable cell, swaps it with partners from findSwap. After each swap it asks
     * swapHandler.hasMatchAt at both positions: a match undoes the swap and the next partner is
     * tried, while no match keeps the swap and the scan moves on. A cell with no partner stays
     * where it is.
     */
    private void resolveMatches() {
        row = GameBoard.originX;
        while (row < GameBoard.colCount) {
            col = GameBoard.originY;
            while (col < GameBoard.rowCount) {
                if (isMovable(row, col)) {
                    boolean continuing = false;
                    // Swap with partners until neither cell forms a match
                    while (findSwap(row, col, continuing)) {
                        // Later findSwap calls for this cell then step on from the previous seed
                        // instead of drawing a new random start.
                        continuing = true;
                        game.swapCellsWithPositions(row, col, matchRow, matchCol);
                        boolean matchHere = game.swapHandler.hasMatchAt(row, col);
                        boolean matchThere = game.swapHandler.hasMatchAt(matchRow, matchCol);
                        if (matchHere || matchThere) {
                            // Repeating the swap with the same coordinates puts both cells back.
                            game.swapCellsWithPositions(row, col, matchRow, matchCol);
                        } else {
                            break;
                        }
                    }
                }
                col++;
            }
            row++;
        }
    }

    public void resolve() {
        resolveMatches();
    }

    /**
     * keep true leaves the board untouched. Otherwise removal starts at 0,0 rather than at the
     * origin, so positions before originX/originY are cleared as well.
     */
    public void clearCells(boolean keep) {
        if (!keep) {
            row = 0;
            while (row < GameBoard.colCount) {
                col = 0;
                while (col < GameBoard.rowCount) {
                    game.removeCell(row, col);
                    col++;
                }
                row++;
            }
        }
    }

    /**
     * shuffle = true reshuffles the existing board. Otherwise the first available source wins: the
     * animation table, then the level preset, then random.
     */
    public void fillGrid(boolean shuffle) {
        // A shuffle ignores all three sources and only moves the cells already on the board.
        if (shuffle) {
            resolve();
        } else if (AnimationTable.enabled) {
            fillFromDefaults();
        } else if (FlyingPiece.isActive()) {
            fillFromBoard();
        } else {
            fillRandom();
        }
    }
}
