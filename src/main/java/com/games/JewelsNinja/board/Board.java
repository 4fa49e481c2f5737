/*
 * Keeps the jewel board as packed integers in static arrays that are shared with GameBoard, and
 * drives how that board is loaded, drawn and changed. A level comes from LevelTable as grid rows
 * plus a trailing parameter row. startLevel reads that level, copies the grid into cells, sets the
 * game parameters, starts the slide-in and works out the outline pieces. update then draws the
 * tiles and their outline each frame and moves the horizontal slide. activate, triggerNeighbors
 * and applyAnyEffect advance the staged special cells, and each change queues a frame entry, a
 * particle or a sound.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.LevelTable;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.rabbit.gbd.c_2;

public class Board {

    /**
     * Each word packs a count in bits 0-15 and a selected flag in bit 16. Bits 17-19 hold the B
     * stages, 20-22 the A stages and 23-25 the C stages, with frozen at bit 26 and bonus at bit
     * 27. Bit 29 marks a cell for handleMarkedCells. A word of 0 means there is no cell.
     */
    public static int[][] cells;
    /**
     * Holds one outline bitmask per cell, filled by computeEdgeFlags and read by drawEdges.
     */
    public static int[][] edgeFlags;
    /**
     * Index of the last row of levelData, which holds the level parameters rather than grid cells.
     */
    public static int levelRow;
    public static int levelColumns;
    /**
     * Horizontal pixel offset added to every drawn x. updateScroll keeps it within -480 to 480.
     */
    public static int scrollOffset;
    public static int[][] levelData;

    /**
     * These loop counters are instance fields shared by clearFlags, drawEdges, drawTiles and
     * handleMarkedCells, so one of those loops must not run inside another.
     */
    private int rowIndex;
    private int colIndex;
    /**
     * When true the board slides in toward offset 0, and when false it slides out toward 480.
     */
    private boolean scrollReset;
    /**
     * Per-update scroll amount, scaled through GameUtil.toFrames before it is added.
     */
    private final int scrollStep;
    /**
     * Each edgeBit equals the mask it is compared against in drawEdges, so each test there just
     * checks whether that one bit is set.
     */
    public final int edgeBit2;
    public final int edgeBit3;
    public final int edgeBit4;
    public final int edgeBit5;
    public final int edgeBit6;
    public final int edgeBit7;
    public final int edgeBit8;
    public final int edgeBit9;
    public final int edgeBit10;
    public final int edgeBit11;
    public final int edgeBit12;
    public final int edgeBit13;
    public final int edgeBit14;
    public final int edgeBit15;
    public final int edgeBit16;
    public final int edgeBit17;
    /**
     * tileSprite258 to tileSprite273 are drawn for edge bits 2 through 65536, in the same order.
     */
    public final int tileSprite258;
    public final int tileSprite259;
    public final int tileSprite260;
    public final int tileSprite261;
    public final int tileSprite262;
    public final int tileSprite263;
    public final int tileSprite264;
    public final int tileSprite265;
    public final int tileSprite266;
    public final int tileSprite267;
    public final int tileSprite268;
    public final int tileSprite269;
    public final int tileSprite270;
    public final int tileSprite271;
    public final int tileSprite272;
    public final int tileSprite273;
    public final int tileSprite274;
    public final int tileSprite275;
    public final int tileSprite276;
    public final int tileSprite277;
    public final int tileSprite278;
    public final int tileSprite279;
    public final int tileSprite280;
    public final int tileSprite281;
    /**
     * Passed as the last draw argument for checker tiles and outline pieces.
     */
    public final int noTile;
    public final int unitTile;
    GameBoard game;

    public Board(GameBoard game) {
        this.scrollStep = 30;
        this.edgeBit2 = 2;
        this.edgeBit3 = 4;
        this.edgeBit4 = 8;
        this.edgeBit5 = 16;
        this.edgeBit6 = 32;
        this.edgeBit7 = 64;
        this.edgeBit8 = 128;
        this.edgeBit9 = 256;
        this.edgeBit10 = 512;
        this.edgeBit11 = 1024;
        this.edgeBit12 = 2048;
        this.edgeBit13 = 4096;
        this.edgeBit14 = 8192;
        this.edgeBit15 = 16384;
        this.edgeBit16 = 32768;
        this.edgeBit17 = 65536;
        this.tileSprite258 = 258;
        this.tileSprite259 = 259;
        this.tileSprite260 = 260;
        this.tileSprite261 = 261;
        this.tileSprite262 = 262;
        this.tileSprite263 = 263;
        this.tileSprite264 = 264;
        this.tileSprite265 = 265;
        this.tileSprite266 = 266;
        this.tileSprite267 = 267;
        this.tileSprite268 = 268;
        this.tileSprite269 = 269;
        this.tileSprite270 = 270;
        this.tileSprite271 = 271;
        this.tileSprite272 = 272;
        this.tileSprite273 = 273;
        this.tileSprite274 = 274;
        this.tileSprite275 = 275;
        this.tileSprite276 = 276;
        this.tileSprite277 = 277;
        this.tileSprite278 = 278;
        this.tileSprite279 = 279;
        this.tileSprite280 = 280;
        this.tileSprite281 = 281;
        this.noTile = 0;
        this.unitTile = 1;

        this.game = game;
        // The 9 by 8 size matches the bounds hard-coded in hasCell and computeEdgeFlags.
        cells = new int[9][8];
        edgeFlags = new int[9][8];
    }


    public static int getCellCount(int column, int row) {
        return cells[column][row] & 65535;
    }


    public static int getCellType(int column, int row) {
        // The result includes the selected bit 16, so a selected cell never compares equal to a
        // single stage value.
        return cells[column][row] & -65536;
    }


    public static boolean isEmptyCell(int column, int row) {
        return cells[column][row] == 0;
    }


    public static void setCellFlags(int column, int row, int flags) {
        // The count in bits 0-15 is kept while all upper bits, the selected flag included, are
        // replaced. For example, passing 0 turns a special cell into a plain cell with the same
        // count.
        cells[column][row] &= 65535;
        cells[column][row] |= flags;
    }


    public static boolean isBonus(int column, int row) {
        return (getCellType(column, row) & 134217728) != 0;
    }


    public static boolean isSpecialA(int column, int row) {
        // Tests bits 20-22, the three A stages.
        return (getCellType(column, row) & 7340032) != 0;
    }


    public static boolean isSpecialB(int column, int row) {
        // Tests bits 17-19, the three B stages.
        return (getCellType(column, row) & 917504) != 0;
    }


    public static boolean isSpecialC(int column, int row) {
        // Tests bits 23-25, the three C stages.
        return (getCellType(column, row) & 58720256) != 0;
    }


    public static boolean isFrozen(int column, int row) {
        return (getCellType(column, row) & 67108864) != 0;
    }


    public static boolean isOpenCell(int column, int row) {
        // Requires a cell with none of bits 23-27 set (C stages, frozen, bonus), so A and B cells
        // still count as open.
        return cells[column][row] != 0 && (cells[column][row] & 260046848) == 0;
    }


    public static boolean isFreeCell(int column, int row) {
        // Stricter than isOpenCell: bits 17-27 must all be clear, although the selected bit 16 is
        // allowed.
        return cells[column][row] != 0 && (cells[column][row] & 268304384) == 0;
    }


    public static boolean isSelected(int column, int row) {
        return (cells[column][row] & 65536) != 0;
    }


    public static void loadLevel() {
        levelData = LevelTable.getLevel(GameState.levelProgress);
        levelRow = levelData.length - 1;
        // The width is taken from row 1, so levelData needs at least two rows.
        levelColumns = levelData[1].length;
        GameBoard.scrollY = levelRow;
        GameBoard.scrollX = levelColumns;
    }


    public static void copyLevel() {
        // Must follow loadLevel, which sets scrollY and scrollX. The copied grid has to fit the 9
        // by 8 cells array.
        for (int i = 0; i < GameBoard.scrollY; i++)
            for (int j = 0; j < GameBoard.scrollX; j++)
                cells[i][j] = levelData[i][j];

    }


    public static void loadLevelParams() {
        // The parameter row holds mode in column 0, limit kind in 1, limit value in 2 and colour
        // count in 3. Pieces come from 4-7 and effect pairs from 10-15, with spawn limits in
        // 16-18.
        GameBoard.gameMode = levelData[levelRow][0];
        GameBoard.limitKind = levelData[levelRow][1];
        GameBoard.colorCount = levelData[levelRow][3];

        GameBoard.spawnPieces[0] = levelData[levelRow][4];
        GameBoard.spawnPieces[1] = levelData[levelRow][5];
        GameBoard.spawnPieces[2] = levelData[levelRow][6];
        GameBoard.spawnPieces[3] = levelData[levelRow][7];
        // spawnTotals[0] is read from column 7, the same column as spawnPieces[3], but it is
        // overwritten a few lines below.
        GameBoard.spawnTotals[0] = levelData[levelRow][7];
        GameBoard.spawnTotals[1] = levelData[levelRow][8];
        GameBoard.spawnTotals[2] = levelData[levelRow][9];
        GameBoard.spawnLimits[0] = levelData[levelRow][16];
        GameBoard.spawnLimits[1] = levelData[levelRow][17];
        GameBoard.spawnLimits[2] = levelData[levelRow][18];

        // All three totals, including the ones just read from columns 8 and 9, are replaced by
        // values derived from LevelTable. For example, n = 1000 gives n2 = 800 and n3 = 560, so
        // the totals become 560, 800 and 960, each truncated by the int cast.
        float n = LevelTable.getValue(GameState.levelProgress);
        float n2 = n - n * 0.2f;
        float n3 = n2 - n2 * 0.3f;
        GameBoard.spawnTotals[0] = (int) n3;
        GameBoard.spawnTotals[1] = (int) n2;
        GameBoard.spawnTotals[2] = (int) (n2 + 0.2f * n2);
    }


    public void startLevel() {
        // The order matters: loadLevel sets levelData and the grid size that copyLevel uses, and
        // loadLevelParams reads the row that loadLevel located.
        loadLevel();
        copyLevel();
        loadLevelParams();
        // energyB starts at the lowest of the three derived totals.
        GameBoard.energyB = GameBoard.spawnTotals[0];

        // limitKind 1 means a move-count level and 2 means a
        // timed level, each reading column 2 of the parameter row differently.
        if (GameBoard.limitKind == 1)
            ComboMeter.setMoves(levelData[levelRow][2]);

        if (GameBoard.limitKind == 2) {
            int val = levelData[levelRow][2];

            GameTimer.setRandomRange((val >> 24) & 0xFF, (val >> 16) & 0xFF);
            // minutes and seconds are stored as two-digit BCD bytes
            int min = (val >> 8) & 0xFF;
            int sec = val & 0xFF;
            long time = 0;

            // For example, a minutes byte of 0x02 and a seconds byte of 0x30 give 120000 + 30000 =
            // 150000 ms.
            time = 60000 * ((min & 0xF) + 10 * ((min >> 4) & 0xF));
            time += 1000 * ((sec & 0xF) + 10 * ((sec >> 4) & 0xF));

            GameTimer.setTimeLeft(time);
        }

        game.spawnEffects.clear();

        // Columns 10 and 11, 12 and 13, and 14 and 15 each give a kind and its packed delays.
        for (int i = 0; i < 3; i++) {
            int kind = levelData[levelRow][10 + (i * 2 + 0)];
            int delays = levelData[levelRow][10 + (i * 2 + 1)];

            // The delays value is split into its high and low bytes, so 0x0305 passes 3 and then
            // 5.
            game.spawnEffects.spawn(kind, (delays & 0xFF00) >> 8, delays & 0xFF);
        }
        // energyA ends as the number of non-zero spawn limits, from 0 to 3.
        GameBoard.energyA = 0;

        if (GameBoard.spawnLimits[0] != 0)
            GameBoard.energyA++;

        if (GameBoard.spawnLimits[1] != 0)
            GameBoard.energyA++;

        if (GameBoard.spawnLimits[2] != 0)
            GameBoard.energyA++;
        // Moves the board off screen at -480 for the slide-in. Edge flags are computed last so the
        // outline matches the newly copied cells.
        setScrollReset(true);
        computeEdgeFlags();
    }

    private static int getCheckerTile(int i, int j) {

        // Addition binds tighter than &, so this tests the parity of i + j: for example, (0,1)
        // gives 520 and (1,1) gives 521.
        return (i + j & 1) == 1 ? 520 : 521;
    }


    public void clearFlags() {
        for (rowIndex = GameBoard.originX; rowIndex < GameBoard.colCount; rowIndex++) {

            for (colIndex = GameBoard.originY; colIndex < GameBoard.rowCount; colIndex++) {
                // As an unsigned value the mask is 0x8FFEFFFF. It clears the selected bit 16 and
                // bits 28-30, which include the mark bit read by handleMarkedCells.
                cells[rowIndex][colIndex] &= -1879113729;
            }
        }
    }


    private boolean hasCell(int column, int row) {

        // Positions outside the array count as missing cells, so cells on the border still get
        // outline pieces.
        return column >= 0 && column < 9 && row >= 0 && row < 8 && cells[column][row] != 0;
    }


    // Works out which border and corner pieces surround each cell of the board outline.
    private void computeEdgeFlags() {
        // The neighbour names follow the parameter names, but drawEdges maps the first index to
        // rowToY and the second to columnToX. Each bit group below is tested against these eight
        // neighbour checks.
        for (int column = 0; column < 9; column++)
            for (int row = 0; row < 8; row++) {
                edgeFlags[column][row] = 0;

                boolean current = hasCell(column, row);

                boolean left = hasCell(column - 1, row);
                boolean right = hasCell(column + 1, row);
                boolean top = hasCell(column, row - 1);
                boolean bottom = hasCell(column, row + 1);

                boolean topLeft = hasCell(column - 1, row - 1);
                boolean topRight = hasCell(column - 1, row + 1);
                boolean bottomLeft = hasCell(column + 1, row - 1);
                boolean bottomRight = hasCell(column + 1, row + 1);

                // Bits 2-16 mark outer corners: the cell is present and both adjacent sides and
                // the diagonal between them are empty.
                if (current && !topLeft && !top && !left)
                    edgeFlags[column][row] |= 2;

                if (current && !topRight && !bottom && !left)
                    edgeFlags[column][row] |= 4;

                if (current && !bottomLeft && !top && !right)
                    edgeFlags[column][row] |= 8;

                if (current && !bottomRight && !bottom && !right)
                    edgeFlags[column][row] |= 16;

                // Bits 32-256 go on an empty cell that has filled neighbours on two adjacent
                // sides, giving inside corners.
                if (!current && top && left)
                    edgeFlags[column][row] |= 32;

                if (!current && top && right)
                    edgeFlags[column][row] |= 128;

                if (!current && bottom && left)
                    edgeFlags[column][row] |= 64;

                if (!current && bottom && right)
                    edgeFlags[column][row] |= 256;

                // Bits 512-4096 mark a corner where only the neighbour on the second-index side is
                // present.
                if (current && !topLeft && top && !left)
                    edgeFlags[column][row] |= 512;

                if (current && !topRight && bottom && !left)
                    edgeFlags[column][row] |= 1024;

                if (current && !bottomRight && bottom && !right)
                    edgeFlags[column][row] |= 4096;

                if (current && !bottomLeft && top && !right)
                    edgeFlags[column][row] |= 2048;

                // Bits 8192-65536 mark a corner where only the neighbour on the first-index side
                // is present.
                if (current && !topLeft && !top && left)
                    edgeFlags[column][row] |= 8192;

                if (current && !topRight && !bottom && left)
                    edgeFlags[column][row] |= 32768;

                if (current && !bottomLeft && !top && right)
                    edgeFlags[column][row] |= 16384;

                if (current && !bottomRight && !bottom && right)
                    edgeFlags[column][row] |= 65536;
            }
    }


    private void drawEdges() {
        for (rowIndex = GameBoard.originX; rowIndex < GameBoard.colCount; rowIndex++) {
            for (colIndex = GameBoard.originY; colIndex < GameBoard.rowCount; colIndex++) {
                // The second index becomes x and picks up the slide offset. The first index
                // becomes y, and both coordinates add the shake offsets.
                int cx = GameBoard.columnToX(colIndex) + GameState.shakeX + scrollOffset;
                int cy = GameBoard.rowToY(rowIndex) + GameState.shakeY;


                if ((edgeFlags[rowIndex][colIndex] & 2) == edgeBit2)
                    c_2.f.c(tileSprite258, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 4) == edgeBit3)
                    c_2.f.c(tileSprite259, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 8) == edgeBit4)
                    c_2.f.c(tileSprite260, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 16) == edgeBit5)
                    c_2.f.c(tileSprite261, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 32) == edgeBit6)
                    c_2.f.c(tileSprite262, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 64) == edgeBit7)
                    c_2.f.c(tileSprite263, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 128) == edgeBit8)
                    c_2.f.c(tileSprite264, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 256) == edgeBit9)
                    c_2.f.c(tileSprite265, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 512) == edgeBit10)
                    c_2.f.c(tileSprite266, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 1024) == edgeBit11)
                    c_2.f.c(tileSprite267, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 2048) == edgeBit12)
                    c_2.f.c(tileSprite268, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 4096) == edgeBit13)
                    c_2.f.c(tileSprite269, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 8192) == edgeBit14)
                    c_2.f.c(tileSprite270, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 16384) == edgeBit15)
                    c_2.f.c(tileSprite271, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 32768) == edgeBit16)
                    c_2.f.c(tileSprite272, cx, cy, noTile);


                if ((edgeFlags[rowIndex][colIndex] & 65536) == edgeBit17)
                    c_2.f.c(tileSprite273, cx, cy, noTile);
            }
        }
    }

    private void updateScroll() {
        // The offset increases on every update until the clamp below stops it.
        scrollOffset += GameUtil.toFrames(scrollStep);

        // Sliding in stops exactly at 0 and sliding out stops exactly at 480, so the equality
        // tests in isAtStage can succeed.
        if (scrollReset) {
            if (scrollOffset >= 0)
                scrollOffset = 0;

        } else if (scrollOffset >= 480) {
            scrollOffset = 480;
        }
    }


    private void drawTiles() {
        // Goal code 4: fxEnabled holds while no spreading bonus cell is left on the board.
        GameBoard.fxEnabled = true;
        for (rowIndex = GameBoard.originX; rowIndex < GameBoard.colCount; rowIndex++) {
            for (colIndex = GameBoard.originY; colIndex < GameBoard.rowCount; colIndex++) {
                if (getCellCount(rowIndex, colIndex) < 1) {
                    continue;
                }
                int cx = GameBoard.columnToX(colIndex) + GameState.shakeX + scrollOffset;
                int cy = GameBoard.rowToY(rowIndex) + GameState.shakeY;

                c_2.f.c(getCheckerTile(rowIndex, colIndex), cx, cy, noTile);

                if (getCellType(rowIndex, colIndex) == 0) {
                    continue;
                }

                int flags = getHintType(rowIndex, colIndex);

                if (isBonus(rowIndex, colIndex)) {
                    GameBoard.fxEnabled = false;
                    game.hintController.draw(rowIndex, colIndex, flags);

                } else {
                    // Only single-flag types map to a sprite. getTileForType returns -1 for any
                    // other combination, and that value is passed straight to the draw.
                    c_2.f.c(getTileForType(getCellType(rowIndex, colIndex)), cx, cy, flags);
                }
            }
        }
    }


    public boolean update() {
        // Drawing uses the offset from the previous update, and the scroll moves afterwards. The
        // result is true once the slide-in has settled at 0.
        drawTiles();
        drawEdges();
        updateScroll();

        return isAtStage(1);
    }


    public void setScrollReset(boolean slideIn) {
        if (slideIn) {
            scrollOffset = -480;
        }
        scrollReset = slideIn;
    }


    public boolean isAtStage(int n) {
        // Stage 1 means settled at 0 and stage 2 means settled at 480, while stage 3 is always
        // true.
        return (n == 1 && scrollOffset == 0) || (n == 2 && scrollOffset == 480) || n == 3;
    }


    public static void revealNeighbors(int column, int row) {
        // Covers the full 3 by 3 block, the centre cell included. revealCell drops positions that
        // fall off the board.
        revealCell(column - 1, row - 1);
        revealCell(column - 1, row + 0);
        revealCell(column - 1, row + 1);
        revealCell(column + 0, row - 1);
        revealCell(column + 0, row + 0);
        revealCell(column + 0, row + 1);
        revealCell(column + 1, row - 1);
        revealCell(column + 1, row + 0);
        revealCell(column + 1, row + 1);
    }


    public static void revealCell(int column, int row) {
        // The first index is checked against colCount and the second against rowCount, matching
        // the loops elsewhere in this class.
        if (column < 0 || column >= GameBoard.colCount)
            return;

        if (row < 0 || row >= GameBoard.rowCount) {
            return;
        }

        if (isEmptyCell(column, row)) {
            return;
        }
        int type = getCellType(column, row);

        // Only plain cells and cells in the last B stage queue the effect, placed with the second
        // index as x.
        if (type == 0 || type == 524288) {

            GameController.frames.addFullEntry(18, 0, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
        }
    }


    public int getTileForType(int type) {
        // The starting value 419 is kept for the first two A stages, while the third A stage maps
        // to 422.
        int result = 419;

        switch (type) {
            case 131072:
                result = 425;
                break;

            case 262144:
                result = 426;
                break;

            case 524288:
                result = 427;
                break;

            case 1048576:
            case 2097152:
                break;

            case 4194304:
                result = 422;
                break;

            case 8388608:
                // The three C stages use different sprite sets depending on SkillBar.hasBonusSlot.
                result = SkillBar.hasBonusSlot ? 433 : 441;
                break;

            case 16777216:
                result = SkillBar.hasBonusSlot ? 434 : 442;
                break;

            case 33554432:
                result = SkillBar.hasBonusSlot ? 435 : 443;
                break;

            case 134217728:
                result = 607;
                break;

            default:
                result = -1;
                break;
        }

        return result;
    }


    public void handleMarkedCells() {
        for (rowIndex = GameBoard.originX; rowIndex < GameBoard.colCount; rowIndex++) {
            for (colIndex = GameBoard.originY; colIndex < GameBoard.rowCount; colIndex++) {
                // Bit 29 marks a cell to be passed to the touch selector. clearFlags removes the
                // mark.
                if (GameBoard.cells[rowIndex][colIndex] != null && (cells[rowIndex][colIndex] & 536870912) == 536870912) {
                    game.touchSelector.select(rowIndex, colIndex);
                }
            }
        }
    }


    private int getHintType(int column, int row) {
        // A flag value of 2 is passed to the draw for normal pieces. The C-cycle types and bonus
        // cells draw with 0 instead.
        int flags = 2;

        switch (getCellType(column, row)) {

            case 8388608:
            case 16777216:
            case 33554432:
            case 134217728:
                flags = 0;
                break;
        }

        return flags;
    }


    public void triggerNeighbors(int column, int row, boolean frozenCheck) {
        // With frozenCheck false the four neighbours are always triggered. Otherwise bit 512 of
        // the tickCount of that GameBoard cell must be set first.
        if (!frozenCheck || (GameBoard.cells[column][row].tickCount & 512) == 512) {
            triggerCell(column + 1, row);
            triggerCell(column - 1, row);
            triggerCell(column, row + 1);
            triggerCell(column, row - 1);
        }
    }


    public void triggerCell(int column, int row) {
        if (column < 0 || column >= GameBoard.colCount) {
            return;
        }
        if (row < 0 || row >= GameBoard.rowCount) {
            return;
        }
        // collectBonus runs first: when it clears a bonus cell it wipes every type bit, so the B
        // and C cycles then do nothing on that cell. A stages are not advanced by a neighbour
        // trigger.
        collectBonus(column, row);
        cycleStateB(column, row);
        cycleStateC(column, row);
    }


    public boolean applyAnyEffect(int column, int row) {
        boolean result = false;

        // At most one stage group advances, tried in the order A, B, C. Nothing is decremented or
        // collected here.
        if (cycleStateA(column, row)) {
            result = true;
        } else if (cycleStateB(column, row)) {
            result = true;
        } else if (cycleStateC(column, row)) {
            result = true;
        }
        return result;
    }


    public void activate(int column, int row) {
        // For a plain cell only the decrement has an effect, because each cycle needs type bits.
        // For a typed cell the decrement is skipped.
        decrementCell(column, row);
        collectBonus(column, row);
        cycleStateA(column, row);
        cycleStateB(column, row);
        cycleStateC(column, row);
    }


    public void collectBonus(int column, int row) {
        if (isBonus(column, row)) {
            HintController.finish();

            // HintController.finish runs for every bonus hit, but the cell is cleared only when
            // HintController.isNotSelected holds.
            if (HintController.isNotSelected(column, row)) {
                setCellFlags(column, row, 0);
                ParticleManager.getParticleAt(45, GameBoard.columnToX(row), GameBoard.rowToY(column), 4);
            }
        }
    }


    public void decrementCell(int column, int row) {
        // The count never drops below 1, so a plain cell is never removed here: for example, 3
        // becomes 2, then 1, then stays at 1.
        if (getCellType(column, row) == 0 && getCellCount(column, row) > 1) {
            GameController.frames.addFullEntry(2, getCheckerTile(column, row), 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
            cells[column][row] -= 1;
        }
    }


    public boolean cycleStateA(int column, int row) {
        boolean result = false;

        if (isSpecialA(column, row)) {
            // Stages go 1048576, then 2097152, then 4194304, then cleared. The last step queues
            // the frame entry with 0 instead of 2.
            switch (cells[column][row] & 7340032) {
                case 1048576:
                    setCellFlags(column, row, 2097152);
                    GameController.frames.addFullEntry(51, 2, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
                    break;

                case 2097152:
                    setCellFlags(column, row, 4194304);
                    GameController.frames.addFullEntry(51, 2, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
                    break;

                case 4194304:
                    setCellFlags(column, row, 0);
                    GameController.frames.addFullEntry(51, 0, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
                    break;
            }
            // The result is true whenever any A bit is set, even if the masked value matches no
            // single case.
            result = true;
        }
        return result;
    }


    public boolean cycleStateB(int column, int row) {
        boolean result = false;

        if (isSpecialB(column, row)) {

            // Stages go 131072, then 262144, then 524288, then cleared. The final step uses
            // particle 41 instead of 40.
            switch (cells[column][row] & 917504) {
                case 131072:
                    setCellFlags(column, row, 262144);
                    ParticleManager.getParticleAt(40, GameBoard.columnToX(row), GameBoard.rowToY(column), 4);
                    break;

                case 262144:
                    setCellFlags(column, row, 524288);
                    ParticleManager.getParticleAt(40, GameBoard.columnToX(row), GameBoard.rowToY(column), 4);
                    break;

                case 524288:
                    setCellFlags(column, row, 0);
                    ParticleManager.getParticleAt(41, GameBoard.columnToX(row), GameBoard.rowToY(column), 4);
                    break;
            }
            // The frame entry and sound are queued on every B step, including the step that clears
            // the cell.
            GameController.frames.addFullEntry(53, 0, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
            SoundPlayer.queueSound(13);
            result = true;
        }
        return result;
    }


    public boolean cycleStateC(int column, int row) {
        boolean result = false;

        if (isSpecialC(column, row)) {

            // Stages go 8388608, then 16777216, then 33554432, then cleared. Every step queues the
            // same frame entry.
            switch (cells[column][row] & 58720256) {
                case 8388608:
                    setCellFlags(column, row, 16777216);
                    GameController.frames.addFullEntry(54, 0, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
                    break;

                case 16777216:
                    setCellFlags(column, row, 33554432);
                    GameController.frames.addFullEntry(54, 0, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
                    break;

                case 33554432:
                    setCellFlags(column, row, 0);
                    GameController.frames.addFullEntry(54, 0, 0, 0, GameBoard.columnToX(row), GameBoard.rowToY(column));
                    // Only the step that clears a C cell hands 33554432 to the skill bar.
                    game.skillBar.useBonus(33554432, column, row);
                    break;
            }

            if (SkillBar.hasBonusSlot) {
                ParticleManager.getParticleAt(32, GameBoard.columnToX(row), GameBoard.rowToY(column), 4);

            } else {
                ParticleManager.getParticleAt(61, GameBoard.columnToX(row), GameBoard.rowToY(column), 4);
            }
            result = true;
        }
        return result;
    }


    public int findFirstFilledRow(int column) {
        // The parameter named column is used as the second index, and the scan runs down the first
        // index from originX.
        for (int i = GameBoard.originX; i < GameBoard.colCount; i++) {
            if (!Board.isEmptyCell(i, column))
                return i;
        }
        // A fully empty line also returns originX, the same value as when the first cell is
        // already filled.
        return GameBoard.originX;
    }
}
