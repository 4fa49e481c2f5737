/*
 * Marks a gem for delayed removal and counts it down. select flags a solid gem with action 4 and a
 * count of 8. Each time pending is set and the board is idle, updateCountdown decrements every
 * action-4 gem and removes any that reach 0, resetting the hint selector. selected is static
 * scratch reused by the scan.
 */
package com.games.JewelsNinja.board;

public class TouchSelector {

    GameBoard game;

    static Gem selected;
    private static boolean pending;

    public TouchSelector(GameBoard game) {
        this.game = game;
    }

    public static void setPending(boolean state) {
        pending = state;
    }

    public void cancel() {
        pending = false;
    }

    public void select(int row, int col) {
        // Empty slots and non-solid types are ignored.
        if (GameBoard.cells[row][col] != null && Gem.isSolid(GameBoard.cells[row][col].type)) {
            selected = GameBoard.cells[row][col];
            selected.setAction(4);
            selected.animIndex = 8;
        }
    }

    public void updateCountdown() {
        if (pending && GameBoard.isIdle()) {
            // Clearing pending before the scan gives one decrement per setPending(true); a gem
            // starting at 8 needs eight such rounds.
            pending = false;
            for (int row = GameBoard.originX; row < GameBoard.colCount; row++) {
                for (int col = GameBoard.originY; col < GameBoard.rowCount; col++) {
                    selected = GameBoard.cells[row][col];
                    if (selected != null && selected.action == 4) {
                        selected.animIndex--;
                        if (selected.animIndex <= 0) {
                            game.hintSelector.reset();
                            game.cellActions.removeCell(row, col);
                            selected.setAction(0);
                            selected.animIndex = 0;
                        }
                    }
                }
            }
        }
    }
}
