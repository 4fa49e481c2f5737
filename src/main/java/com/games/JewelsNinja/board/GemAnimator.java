package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.GameUtil;

/**
 * Turns the runs LineScanner marked into matches: each group of crossing runs of one colour picks
 * an anchor gem that becomes a special (0x80 for a run of 5+, 0x40 for an L/T, 0x10/0x20 for a run
 * of 4 along the second/first index); GameBoard.updateSpecialCells removes the rest. It also plays
 * the small bump of the gems around a destroyed one (each gem's TileState).
 */
public class GemAnimator {

    GameBoard game;
    private boolean[][] seen;
    private int[] stackRow;
    private int[] stackCol;
    private int[] groupRow;
    private int[] groupCol;
    private int groupSize;

    public GemAnimator(GameBoard game) {
        this.game = game;
        // The arrays cover a 9 by 8 board, and 72 = 9 × 8. Each cell is marked seen before it is
        // pushed, so it is pushed at most once and the stacks cannot overflow.
        seen = new boolean[9][8];
        stackRow = new int[72];
        stackCol = new int[72];
        groupRow = new int[72];
        groupCol = new int[72];
    }

    // A resting gem of this type carrying mask, outside any chain.
    private boolean isMarked(int type, int mask, int row, int col) {
        // Cells off the board or empty count as unmarked, so a run walk stops at the edge without
        // an index error.
        return row >= GameBoard.originX && row < GameBoard.colCount && col >= GameBoard.originY
                && col < GameBoard.rowCount && GameBoard.cells[row][col] != null
                && GameBoard.cells[row][col].type == type && GameBoard.cells[row][col].stage == 3
                && (GameBoard.cells[row][col].tickCount & mask) == mask
                && (GameBoard.cells[row][col].tickCount & 0x800) == 0;
    }

    // Length of the run through (row, col): dRow/dCol 0/1 along the second index, 1/0 the first.
    private int runLength(int type, int mask, int row, int col, int dRow, int dCol) {
        int n = 1;
        int r = row - dRow;
        int c = col - dCol;
        while (isMarked(type, mask, r, c)) {
            n++;
            r -= dRow;
            c -= dCol;
        }
        r = row + dRow;
        c = col + dCol;
        while (isMarked(type, mask, r, c)) {
            n++;
            r += dRow;
            c += dCol;
        }
        return n;
    }

    // Collects the group of (row, col): gems joined along a marked run.
    private void collectGroup(int type, int row, int col) {
        groupSize = 0;
        int top = 0;
        stackRow[top] = row;
        stackCol[top] = col;
        top++;
        seen[row][col] = true;
        while (top > 0) {
            top--;
            int r = stackRow[top];
            int c = stackCol[top];
            groupRow[groupSize] = r;
            groupCol[groupSize] = c;
            groupSize++;
            int flags = GameBoard.cells[r][c].tickCount;
            for (int k = 0; k < 4; k++) {
                int nr = r + (k == 2 ? -1 : (k == 3 ? 1 : 0));
                int nc = c + (k == 0 ? -1 : (k == 1 ? 1 : 0));
                int mask = k < 2 ? 0x2 : 0x4;
                // A neighbour joins only along a marked run: k 0 and 1 step the second index and
                // need 0x2, while k 2 and 3 step the first index and need 0x4. Both the current
                // gem and the neighbour must carry the mark, so two parallel runs lying side by
                // side stay separate groups.
                if ((flags & mask) == 0 || !isMarked(type, mask, nr, nc) || seen[nr][nc]) {
                    continue;
                }
                seen[nr][nc] = true;
                stackRow[top] = nr;
                stackCol[top] = nc;
                top++;
            }
        }
    }

    /**
     * Runs after LineScanner.scan, before MatchFinder (type 9 runs are its own) and
     * GameBoard.updateSpecialCells. Adds the matched gems to GameBoard.matchCount and the groups to
     * the combo ComboCounter shows; a group holding the swapped gem (0x100) starts a new combo.
     */
    public void scanChains() {
        int groups = 0;
        int matched = 0;
        boolean newMove = false;
        // seen is cleared over the board area before each scan, so groups from the last scan do
        // not hide cells.
        for (int r = GameBoard.originX; r < GameBoard.colCount; r++) {
            for (int c = GameBoard.originY; c < GameBoard.rowCount; c++) {
                seen[r][c] = false;
            }
        }
        for (int r = GameBoard.originX; r < GameBoard.colCount; r++) {
            for (int c = GameBoard.originY; c < GameBoard.rowCount; c++) {
                Gem gem = GameBoard.cells[r][c];
                // Skipped here: type 9 runs, gems not at rest, unmarked gems, and gems already in
                // a chain.
                if (gem == null || seen[r][c] || gem.type == 9 || gem.stage != 3
                        || (gem.tickCount & 0x6) == 0 || (gem.tickCount & 0x800) == 0x800) {
                    continue;
                }
                int type = gem.type;
                collectGroup(type, r, c);
                groups++;
                matched += groupSize;

                Gem swapped = null;
                Gem crossing = null;
                boolean cross = false;
                int longest = 0;
                int longRow = r;
                int longCol = c;
                int longMask = 0x2;
                for (int i = 0; i < groupSize; i++) {
                    Gem g = GameBoard.cells[groupRow[i]][groupCol[i]];
                    // A swapped gem marks the combo as a new move even when it already has an
                    // action. Only a free one (action 0) can become the anchor.
                    if ((g.tickCount & 0x100) == 0x100) {
                        newMove = true;
                        if (g.action == 0) {
                            swapped = g;
                        }
                    }
                    if ((g.tickCount & 0x6) == 0x6) {
                        cross = true;
                        if (g.action == 0) {
                            crossing = g;
                        }
                    }
                    if ((g.tickCount & 0x2) == 0x2) {
                        int n = runLength(type, 0x2, groupRow[i], groupCol[i], 0, 1);
                        if (n > longest) {
                            longest = n;
                            longRow = groupRow[i];
                            longCol = groupCol[i];
                            longMask = 0x2;
                        }
                    }
                    if ((g.tickCount & 0x4) == 0x4) {
                        int n = runLength(type, 0x4, groupRow[i], groupCol[i], 1, 0);
                        if (n > longest) {
                            longest = n;
                            longRow = groupRow[i];
                            longCol = groupCol[i];
                            longMask = 0x4;
                        }
                    }
                }
                // Gems that are not colour gems still count toward matched and groups; only the
                // special is skipped.
                if (!Gem.isMovable(type)) {
                    continue;
                }
                int make = 0;
                // Priority is a run of 5 or more, then a cross, then a run of 4. An L of 3 and 3
                // gives 0x40, while a T whose bar is 5 long gives 0x80.
                if (longest >= 5) {
                    make = 0x80;
                } else if (cross) {
                    make = 0x40;
                } else if (longest == 4) {
                    make = longMask == 0x2 ? 0x10 : 0x20;
                }
                if (make == 0) {
                    continue;
                }
                // The anchor is the free swapped gem, else the free crossing gem, else the free
                // gem nearest the middle of the longest run. If none is free, the group gets no
                // special.
                Gem anchorGem = swapped != null ? swapped : crossing;
                if (anchorGem == null) {
                    anchorGem = runCell(type, longMask, longRow, longCol);
                }
                if (anchorGem != null) {
                    anchorGem.tickCount |= make;
                }
            }
        }
        if (groups > 0) {
            GameBoard.matchCount += matched;
            if (newMove) {
                // The combo restarts only for a group holding the swapped gem. Cascades that
                // follow add to it.
                ComboCounter.comboCount = 0;
            }
            // Each group counts once: two separate lines in one scan add 2.
            ComboCounter.comboCount += groups;
            game.comboCounter.lastComboTime = System.currentTimeMillis();
        }
    }

    // The free (action 0) gem nearest the middle of the run through (row, col), or null.
    private Gem runCell(int type, int mask, int row, int col) {
        int dRow = mask == 0x4 ? 1 : 0;
        int dCol = mask == 0x2 ? 1 : 0;
        // This walks back to the first cell of the run, so i counts from the run's start.
        while (isMarked(type, mask, row - dRow, col - dCol)) {
            row -= dRow;
            col -= dCol;
        }
        int n = runLength(type, mask, row, col, dRow, dCol);
        Gem best = null;
        int bestDistance = n;
        for (int i = 0; i < n; i++) {
            Gem g = GameBoard.cells[row + i * dRow][col + i * dCol];
            // For n = 4, i = 0..3 gives distances 3, 1, 1, 3, and the strict < keeps i = 1, the
            // earlier of the two middles. For n = 5 it picks i = 2. bestDistance starts at n,
            // above any distance (at most n - 1), so any free gem qualifies.
            int distance = Math.abs(2 * i - (n - 1));
            if (g.action == 0 && distance < bestDistance) {
                best = g;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Steps the bump of every gem marked by markAround: up to 1.15 and back to 1. */
    public void update() {
        for (int r = GameBoard.originX; r < GameBoard.colCount; r++) {
            for (int c = GameBoard.originY; c < GameBoard.rowCount; c++) {
                Gem gem = GameBoard.cells[r][c];
                if (gem == null || !gem.motion.active) {
                    continue;
                }
                TileState tile = gem.motion;
                if (tile.phase == 0) {
                    // At 0.03 per frame, the bump goes 1.0 to 1.15 in about 5 frames and back in
                    // about 5 more.
                    tile.scale += GameUtil.toFrameScaled(0.03F);
                    if (tile.scale >= 1.15F) {
                        tile.scale = 1.15F;
                        tile.phase = 1;
                    }
                } else {
                    tile.scale -= GameUtil.toFrameScaled(0.03F);
                    if (tile.scale <= 1.0F) {
                        tile.scale = 1.0F;
                        tile.active = false;
                    }
                }
                gem.body.scaleX = tile.scale;
                gem.body.scaleY = tile.scale;
            }
        }
    }

    /** Starts the bump on the resting gems beside the destroyed gem at (cx, cy). */
    public void markAround(int cx, int cy) {
        for (int k = 0; k < 4; k++) {
            int r = cx + (k == 2 ? -1 : (k == 3 ? 1 : 0));
            int c = cy + (k == 0 ? -1 : (k == 1 ? 1 : 0));
            if (r < GameBoard.originX || r >= GameBoard.colCount || c < GameBoard.originY
                    || c >= GameBoard.rowCount || GameBoard.cells[r][c] == null) {
                continue;
            }
            Gem gem = GameBoard.cells[r][c];
            // A gem already scaled by another effect keeps it.
            if (gem.stage != 3 || gem.body.scaleX != 1.0F || gem.motion.active) {
                continue;
            }
            // The bump starts on its growing phase from scale 1.
            gem.motion.active = true;
            gem.motion.phase = 0;
            gem.motion.scale = 1.0F;
        }
    }
}
