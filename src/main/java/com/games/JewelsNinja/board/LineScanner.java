package com.games.JewelsNinja.board;

/**
 * Marks every run of three or more resting gems of one type: 0x2 along the second index, 0x4 along
 * the first. A cell counts as SwapHandler.hasMatchAt counts it; gems already in a chain (0x800) are
 * left out.
 */
public class LineScanner {

    GameBoard game;

    public LineScanner(GameBoard game) {
        this.game = game;
    }

    // The type a run may use, or -1.
    private int typeAt(int row, int col) {
        int type = GameBoard.getCellColor(row, col, true, false);
        if (type == -1 || GameBoard.cells[row][col].stage != 3 || Gem.makesNoLine(type)
                || (GameBoard.cells[row][col].tickCount & 0x800) == 0x800) {
            return -1;
        }
        return type;
    }

    public void scan() {
        for (int r = GameBoard.originX; r < GameBoard.colCount; r++) {
            int c = GameBoard.originY;
            while (c < GameBoard.rowCount) {
                int type = typeAt(r, c);
                int end = c + 1;
                // A cell with no usable type ends the inner loop at once, so the scan moves on by
                // one cell.
                while (type != -1 && typeAt(r, end) == type) {
                    end++;
                }
                if (type != -1 && end - c >= 3) {
                    for (int i = c; i < end; i++) {
                        GameBoard.cells[r][i].tickCount |= 0x2;
                    }
                }
                // The scan jumps past the whole stretch, so a run of 5 is marked once as one run.
                // For A A B B B, the first stretch of 2 is left unmarked and the next starts at
                // the first B.
                c = end;
            }
        }
        // Same pass along the first index with 0x4. A cell in both runs ends up with 0x6, which
        // GemAnimator treats as a cross. Marks are only added here, never cleared.
        for (int c = GameBoard.originY; c < GameBoard.rowCount; c++) {
            int r = GameBoard.originX;
            while (r < GameBoard.colCount) {
                int type = typeAt(r, c);
                int end = r + 1;
                while (type != -1 && typeAt(end, c) == type) {
                    end++;
                }
                if (type != -1 && end - r >= 3) {
                    for (int i = r; i < end; i++) {
                        GameBoard.cells[i][c].tickCount |= 0x4;
                    }
                }
                r = end;
            }
        }
    }
}
