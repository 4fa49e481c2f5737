/*
 * Merges lines and crosses of type 9 gems into one type 10 gem. update first runs findMatches,
 * which asks scanFrom for an anchor and a mask, counts runs with countRun, and claims long enough
 * runs through moveGems and markMatched under one MatchChain. scanAll then runs checkGem on every
 * cell, pulling each chained gem toward its leader until the leader has counted them all in. State
 * lives in tickCount bits: 2 for row runs, 4 for column runs, 256 for anchors and 2048 for claimed
 * gems.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.SoundPlayer;

public class MatchFinder {

    /**
     * Step size passed to GameUtil.approach on both axes on each call.
     */
    private static float moveSpeed = 8f;
    Gem anchorGem;
    private int anchorRow;
    private int anchorCol;
    private int matchMask;
    GameBoard game;

    public MatchFinder(GameBoard game) {
        this.game = game;
    }

    /**
     * Steps before testing, so the start cell is never counted; the result is the number of
     * matching gems beyond it. Directions 1 and 2 move along a row, 3 and 4 along a column. A
     * bit-256 gem in the run replaces anchorGem, so the last one found becomes the leader for
     * later moveGems and markMatched calls.
     */
    private int countRun(int gemType, int mask, int direction, int row, int col) {
        int count = 0;
        while (true) {
            switch (direction) {
                case 1:
                    col--;
                    break;
                case 2:
                    col++;
                    break;
                case 3:
                    row--;
                    break;
                case 4:
                    row++;
                    break;
            }
            if (!isSameKind(gemType, mask, row, col)) return count;
            ++count;
            if ((GameBoard.cells[row][col].tickCount & 0x100)==0x100) {
                this.anchorGem = GameBoard.cells[row][col];
            }
        }
    }

    /**
     * The start cell's bits seed matchMask, and 6 overrides 2 and 4. The rightward walk stops at
     * the first gem holding both bits, which ends the scan as a cross anchor, or at the first
     * bit-256 gem. The downward walk then starts from whatever anchor that walk left. Example:
     * starting at (3,1) with bit 2, where (3,2) holds bit 256, the anchor becomes (3,2) with mask
     * 2.
     */
    private void scanFrom(int type, int r, int c) {
        this.anchorRow = r;
        this.anchorCol = c;
        if ((GameBoard.cells[r][c].tickCount  & 2)==2) this.matchMask = 2;
        if ((GameBoard.cells[r][c].tickCount & 4)==4) this.matchMask = 4;
        if ((GameBoard.cells[r][c].tickCount & 6)==6) this.matchMask = 6;
        int pr = this.anchorRow;
        int pc = this.anchorCol;
        while (isSameKind(type, 2, pr, pc)) {
            if ((GameBoard.cells[pr][pc].tickCount & 6)==6) {
                this.matchMask = 6;
                this.anchorRow = pr;
                this.anchorCol = pc;
                // a cross anchor found in the row ends the scan
                return;
            }
            if (this.matchMask != 6 && (GameBoard.cells[pr][pc].tickCount & 256)==256) {
                this.matchMask = 2;
                this.anchorRow = pr;
                this.anchorCol = pc;
                break;
            }
            ++pc;
        }
        pr = this.anchorRow;
        pc = this.anchorCol;
        while (isSameKind(type, 4, pr, pc)) {
            if ((GameBoard.cells[pr][pc].tickCount & 6)==6) {
                this.matchMask = 6;
                this.anchorRow = pr;
                this.anchorCol = pc;
                break;
            }
            if (this.matchMask != 6 && (GameBoard.cells[pr][pc].tickCount & 256)==256) {
                this.matchMask = 4;
                this.anchorRow = pr;
                this.anchorCol = pc;
                break;
            }
            ++pr;
        }
    }

    /**
     * Visits dist cells beyond (row, col) in direction dir and never touches the start cell. Each
     * gem loses its direction bits and gains 2048 so findMatches skips it. It then joins the
     * leader's chain, and its frames entry carries scoreValue times motion speed and its pixel
     * position.
     */
    private void moveGems(int dir, Gem anchor, int dist, int row, int col) {
        while (dist > 0) {
            switch (dir) {
                case 1:
                    col--;
                    break;
                case 2:
                    col++;
                    break;
                case 3:
                    row--;
                    break;
                case 4:
                    row++;
                    break;
            }
            ensureState(GameBoard.cells[row][col]);
            GameBoard.cells[row][col].tickCount &= ~14;
            GameBoard.cells[row][col].tickCount |= 2048;
            GameBoard.cells[row][col].anchor.leader = anchor;
            game.boardHelper.triggerNeighbors(row, col, false);
            this.game.boardHelper.decrementCell(row, col);
            --dist;

            int gemType = GameBoard.cells[row][col].type;
            int  intensity = (GameBoard.cells[row][col].scoreValue);
            int speed = (GameBoard.cells[row][col].motion.speed);
            GameController.frames.addFullEntry(81,gemType,intensity*speed,0,GameBoard.columnToX(col) , GameBoard.rowToY(row));
        }
    }

    /**
     * Creates the chain lazily, so a gem only gets one when it joins a match.
     */
    private void ensureState(Gem g) {
        if (g.anchor == null) g.anchor = new MatchChain(this);
    }

    /**
     * Makes the gem its own leader, expecting n arrivals with none collected yet. The neighbour
     * trigger and the cell decrement use anchorRow and anchorCol, not the gem's own cell.
     */
    private void markMatched(Gem g, int n) {
        ensureState(g);
        g.tickCount &= ~240;
        g.tickCount |= 2048;
        g.tickCount &= ~64;
        g.tickCount &= ~14;
        g.anchor.leader = g;
        g.anchor.matchedCount = n;
        g.anchor.collected = 0;
        game.boardHelper.triggerNeighbors(this.anchorRow, this.anchorCol, false);
        this.game.boardHelper.decrementCell(this.anchorRow, this.anchorCol);
    }
    // Pulls a chained gem toward its leader; the leader turns into the reward gem once all have arrived
    private boolean checkGem(int r, int c) {
        boolean result = false;
        if (GameBoard.cells[r][c] != null && GameBoard.cells[r][c].type == 9 && GameBoard.cells[r][c].anchor != null) {
            Gem leader = GameBoard.cells[r][c].anchor.leader;
            Gem me = GameBoard.cells[r][c];
            me.visible = false;
            float lx = leader.body.posX, ly = leader.body.posY;
            float mx = me.body.posX, my = me.body.posY;

            if (mx == lx && my == ly) {
                // The leader always sits on its own position, so it reaches here on every call and
                // waits for collected to equal matchedCount. Example: a three-gem row gives
                // matchedCount 2; once both others arrive, the leader's next check turns it into
                // type 10.
                if (me == leader) {
                    if (me.anchor.matchedCount == me.anchor.collected) {
                        me.setType(10);
                        me.setStage(3);
                        GameBoard.cells[r][c].anchor = null;
                        me.tickCount = 0;
                        me.action = 0;
                        me.stopEffect();
                        me.body.scaleX = 0.2f;
                        me.body.scaleY = 0.2f;


                        GameController.frames.addEntry(87,r,c);
                        SoundPlayer.queueSound(30);
                        // The gem is now type 10, so this call fails the type check and returns
                        // false at once.
                        this.checkGem(r, c);


                    }
                } else {
                    MatchChain chain = leader.anchor;
                    ++chain.collected;
                    GameBoard.clearCell(r, c);
                    this.checkGem(r, c);
                }
            }

            mx = (float) (mx + GameUtil.approach(mx, lx, moveSpeed));
            my = (float) (my + GameUtil.approach(my, ly, moveSpeed));
            me.body.posX = mx;
            me.body.posY = my;
            result = true;
        }
        return result;
    }

    /**
     * Rows are bounded by colCount and columns by rowCount. The gem must also be at stage 3, the
     * stage lockGem sets, and hold every bit of mask.
     */
    private boolean isSameKind(int type, int mask, int row, int col) {
        return row >= 0 && row < GameBoard.colCount && col >= 0 && col < GameBoard.rowCount
                && GameBoard.cells[row][col] != null && GameBoard.cells[row][col].type == type
                && GameBoard.cells[row][col].stage == 3
                && (GameBoard.cells[row][col].tickCount & mask) == mask;
    }

    private void findMatches() {
        for (int r = 0; r < GameBoard.colCount; ++r)
            for (int c = 0; c < GameBoard.rowCount; ++c) {
                if (GameBoard.cells[r][c] == null) continue;
                int flags = GameBoard.cells[r][c].tickCount;
                int type = GameBoard.cells[r][c].type;

                if (type != 9) continue;
                // At least one of bits 2, 4 or 8 is needed to start a scan.
                if ((flags & 14) == 0) continue;
                if ((flags & 2048) == 2048) continue;

                scanFrom(type, r, c);
                // Re-read here because scanFrom only moves anchorRow and anchorCol.
                this.anchorGem = GameBoard.cells[this.anchorRow][this.anchorCol];

                if (this.matchMask == 6) {
                    int up = countRun(type, 4, 3, this.anchorRow, this.anchorCol);
                    int dwn = countRun(type, 4, 4, this.anchorRow, this.anchorCol);
                    int lft = countRun(type, 2, 1, this.anchorRow, this.anchorCol);
                    int rgt = countRun(type, 2, 2, this.anchorRow, this.anchorCol);
                    int total = up + dwn + lft + rgt;
                    // A cross needs four gems around the anchor, such as two up and two left. A
                    // line needs two beyond the anchor, so three in a row is the shortest match.
                    if (total >= 4) {
                        moveGems(3, this.anchorGem, up, this.anchorRow, this.anchorCol);
                        moveGems(4, this.anchorGem, dwn, this.anchorRow, this.anchorCol);
                        moveGems(1, this.anchorGem, lft, this.anchorRow, this.anchorCol);
                        moveGems(2, this.anchorGem, rgt, this.anchorRow, this.anchorCol);
                        markMatched(this.anchorGem, total);
                    }
                } else if (this.matchMask == 2) {
                    int lft = countRun(type, 2, 1, this.anchorRow, this.anchorCol);
                    int rgt = countRun(type, 2, 2, this.anchorRow, this.anchorCol);
                    int total = lft + rgt;
                    if (total >= 2) {
                        moveGems(1, this.anchorGem, lft, this.anchorRow, this.anchorCol);
                        moveGems(2, this.anchorGem, rgt, this.anchorRow, this.anchorCol);
                        markMatched(this.anchorGem, total);
                    }
                } else if (this.matchMask == 4) {
                    int up = countRun(type, 4, 3, this.anchorRow, this.anchorCol);
                    int dn = countRun(type, 4, 4, this.anchorRow, this.anchorCol);
                    int total = up + dn;
                    if (total >= 2) {
                        moveGems(3, this.anchorGem, up, this.anchorRow, this.anchorCol);
                        moveGems(4, this.anchorGem, dn, this.anchorRow, this.anchorCol);
                        markMatched(this.anchorGem, total);
                    }
                }
            }
    }

    private void scanAll() {
        for (int r = 0; r < GameBoard.colCount; ++r)
            for (int c = 0; c < GameBoard.rowCount; ++c)
                checkGem(r, c);
    }

    /**
     * Chains are formed before pulling, so a new chain starts moving in the same call.
     */
    public void update() {
        findMatches();
        scanAll();
    }



}
