package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.games.JewelsNinja.board.Board;
import com.games.JewelsNinja.board.ComboCounter;
import com.games.JewelsNinja.board.FlyingPiece;
import com.games.JewelsNinja.board.GameBoard;
import com.games.JewelsNinja.board.Gem;
import com.games.JewelsNinja.board.SkillBar;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.TutorialData;
import com.rabbit.gbd.Renderer;

/**
 * The match-3 board, played through main: menu, map node and level panel, then taps and swipes on
 * the board while the game's own frame loop runs. Boards are arranged by giving the started
 * level's gems their colours, on a base pattern that holds no line and no possible swap.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * Two of the six colours; with both used in rows, arrange builds its base pattern from colours
     * 1, 2, 3 and 4.
     */
    private static final int X = 5;
    private static final int Y = 6;

    private Host host;

    /**
     * Swap: a tap on a gem and then on its neighbour swaps the two; so does a swipe, which a drag
     * two cells away shortens to the neighbour. Each swap spends a move.
     */
    @Test
    public void swapByTapAndBySwipe() {
        play(5);
        // The swap brings X into row 4 beside two Xs; the swipe later moves cells[7][3] left to
        // complete Y Y Y.
        arrange(new int[][] {
                {}, {}, {},
                {0, 0, X},
                {X, X},
                {}, {},
                {Y, Y, 0, Y},
        });
        Gem a = GameBoard.cells[3][2];
        Gem b = GameBoard.cells[4][2];
        int moves = Host.left();
        swap(3, 2, 4, 2);
        waitAtRest(b);
        assertSame(a, GameBoard.cells[4][2]);
        assertSame(b, GameBoard.cells[3][2]);
        assertEquals(moves - 1, Host.left());
        settle();

        Gem c = GameBoard.cells[7][3];
        Gem d = GameBoard.cells[7][2];
        int y = GameBoard.rowToY(7);
        // The drag ends well past the neighbour, yet the gem moves only one cell, to column 2.
        host.swipe(GameBoard.columnToX(3), y, GameBoard.columnToX(3) - 4 * 57, y);
        waitAtRest(d);
        assertSame(c, GameBoard.cells[7][2]);
        assertSame(d, GameBoard.cells[7][3]);
        assertEquals(moves - 2, Host.left());
    }

    /**
     * Clear and refill: the line clears and scores, the gems above fall, new gems drop in from the
     * top, and the line the fall makes clears on its own. Each line counts toward the combo.
     */
    @Test
    public void lineClearsRefillsAndCascades() throws Exception {
        play(5);
        // The swap makes X X X in row 5 and puts a Y at cells[4][2]; both Ys then fall into row 5
        // beside cells[5][3] for a second line.
        arrange(new int[][] {
                {}, {}, {}, {},
                {0, Y, X},
                {X, X, Y, Y},
        });
        Set<Gem> before = gems();
        Gem[] cleared = {GameBoard.cells[5][0], GameBoard.cells[5][1], GameBoard.cells[4][2],
                GameBoard.cells[4][1], GameBoard.cells[5][2], GameBoard.cells[5][3]};
        Gem top = GameBoard.cells[0][0];
        swap(4, 2, 5, 2);
        settle();
        for (Gem gem : cleared) {
            assertNull(find(gem));
        }
        assertTrue(Host.score() >= 6 * 20);
        Field combo = ComboCounter.class.getDeclaredField("comboCount");
        combo.setAccessible(true);
        assertTrue(combo.getInt(null) >= 2);
        // Column 0 lost one gem, so its top gem fell exactly one row.
        assertSame(top, GameBoard.cells[1][0]);
        assertFalse(before.contains(GameBoard.cells[0][0]));
        assertEquals(72, gems().size());
        assertAtRest();
    }

    /**
     * Specials: four in a line leave a line-clearer (action 2) on the swapped gem; when it goes in
     * a later line it clears its whole row.
     */
    @Test
    public void fourInALineMakesALineClearerThatClearsItsRow() {
        play(5);
        // The swap makes four Xs in row 4; later cells[5][3] moves left under the maker, lining up
        // column 2 rows 4..6.
        arrange(new int[][] {
                {}, {}, {},
                {0, 0, X},
                {X, X, 0, X},
                {0, 0, 0, X},
                {0, 0, X},
        });
        Gem maker = GameBoard.cells[3][2];
        swap(3, 2, 4, 2);
        settle();
        assertSame(maker, GameBoard.cells[4][2]);
        assertEquals(2, maker.action);
        assertEquals(X, maker.type);

        Gem[] row = GameBoard.cells[4].clone();
        int score = Host.score();
        swap(5, 3, 5, 2);
        settle();
        for (Gem gem : row) {
            assertNull(find(gem));
        }
        assertTrue(Host.score() > score + 8 * 20);
    }

    /**
     * Special creation (GemAnimator): four along a column make action 3 on the swapped gem; four
     * that a fall lines up (no swapped gem) make action 2 on a gem in the middle of the run.
     */
    @Test
    public void specialCreation() {
        play(5);
        arrange(new int[][] {
                {},
                {X},
                {X},
                {0, X},
                {X},
        });
        Gem column = GameBoard.cells[3][1];
        swap(3, 1, 3, 0);
        settle();
        assertEquals(3, column.action);

        // Clearing row 7's three Xs drops the Ys of row 6 into it, lining up four Ys in columns
        // 1..4 with no gem swapped.
        arrange(new int[][] {
                {}, {}, {}, {}, {},
                {},
                {0, Y, Y},
                {X, X, 0, Y, Y},
                {0, 0, X},
        });
        Gem middle = GameBoard.cells[6][2];
        Gem[] run = {GameBoard.cells[6][1], GameBoard.cells[7][3], GameBoard.cells[7][4]};
        swap(8, 2, 7, 2);
        settle();
        assertEquals(2, middle.action);
        assertNotNull(find(middle));
        for (Gem gem : run) {
            assertNull(find(gem));
        }
    }

    /**
     * Invalid swap: a swap that makes no line slides back to place and spends no move; a tap off
     * the selected gem's neighbours moves the selection there.
     */
    @Test
    public void invalidSwapSlidesBackAndFarTapReselects() {
        play(5);
        arrange(new int[][] {
                {}, {}, {}, {}, {},
                {0, 0, 0, 0, 0, 0, X},
                {0, 0, 0, 0, 0, X, 0, X},
        });
        Gem a = GameBoard.cells[2][2];
        Gem b = GameBoard.cells[2][3];
        int moves = Host.left();
        swap(2, 2, 2, 3);
        host.frames(8);
        // Eight frames in, the pair is still undoing, in stage 4.
        assertEquals(4, a.stage);
        settle();
        assertSame(a, GameBoard.cells[2][2]);
        assertSame(b, GameBoard.cells[2][3]);
        assertAtRest();
        assertEquals(moves, Host.left());
        assertEquals(0, Host.score());

        Gem c = GameBoard.cells[5][6];
        // (5,6) is no neighbour of (2,2), so that tap reselects; the next one swaps its X down
        // between the Xs of row 6.
        tapCell(2, 2);
        tapCell(5, 6);
        tapCell(6, 6);
        settle();
        assertNull(find(c));
        assertEquals(moves - 1, Host.left());
    }

    /**
     * Specials going off: five in a line make a colour bomb (type 8, action 5), and the bomb
     * swapped with a gem clears every gem of that gem's colour; an L makes an exploder (action 1)
     * on its corner, and the exploder going turns the gems of one colour into line-clearers.
     */
    @Test
    public void colourBombAndExploderGoOff() {
        play(5);
        arrange(new int[][] {{}, {}, {}, {}, {}, {}, {0, 0, X}, {X, X, 0, X, X}});
        Gem bomb = GameBoard.cells[6][2];
        swap(6, 2, 7, 2);
        settle();
        assertSame(bomb, GameBoard.cells[7][2]);
        assertEquals(8, bomb.type);
        assertEquals(5, bomb.action);
        // The gem right above the bomb, which the next swap trades with it.
        int colour = GameBoard.cells[6][2].type;
        // Gathered before the swap, while the gems are still on the board.
        List<Gem> targets = new ArrayList<>();
        for (Gem[] row : GameBoard.cells) {
            for (Gem gem : row) {
                if (gem.type == colour) {
                    targets.add(gem);
                }
            }
        }
        swap(6, 2, 7, 2);
        settle();
        assertNull(find(bomb));
        for (Gem gem : targets) {
            assertNull(find(gem));
        }

        play(5);
        // Moving cells[1][7] down completes row 2 columns 5..7 and column 7 rows 2..4 at once, an
        // L with its corner at (2,7).
        arrange(new int[][] {
                {},
                {0, 0, 0, 0, 0, 0, 0, Y},
                {0, 0, 0, 0, 0, Y, Y},
                {0, 0, 0, 0, 0, 0, 0, Y},
                {0, 0, 0, 0, 0, 0, 0, Y},
        });
        Gem exploder = GameBoard.cells[1][7];
        swap(1, 7, 2, 7);
        settle();
        // The corner gem falls two rows once the Ys under it clear.
        assertSame(exploder, GameBoard.cells[4][7]);
        assertEquals(1, exploder.action);
        // cells[4][7], the exploder, is recoloured Y too, so the swap below lines it up in column
        // 7.
        arrange(new int[][] {
                {}, {},
                {0, 0, 0, 0, 0, 0, 0, Y},
                {0, 0, 0, 0, 0, 0, Y},
                {0, 0, 0, 0, 0, 0, 0, Y},
        });
        swap(3, 6, 3, 7);
        settle();
        assertNull(find(exploder));
        int converted = 0;
        int convertedColour = -1;
        for (Gem[] row : GameBoard.cells) {
            for (Gem gem : row) {
                if (gem.action == 3) {
                    converted++;
                    assertTrue(convertedColour == -1 || convertedColour == gem.type);
                    convertedColour = gem.type;
                }
            }
        }
        assertTrue(converted >= 10);
    }

    /**
     * Run marking (LineScanner): only the unbroken run of three clears, at the board's edge, and
     * a run of type-9 chain pieces merges into one type-10 piece.
     */
    @Test
    public void runMarking() {
        play(5);
        // Row 8 reads X, pattern, X, X, X after the swap: the gap at column 4 keeps cells[8][3]
        // out, and the run ends on the last column.
        arrange(new int[][] {
                {},
                {0, 0, 9},
                {9, 9},
                {}, {}, {}, {},
                {0, 0, 0, 0, 0, 0, 0, X},
                {0, 0, 0, X, 0, X, X},
        });
        Gem apart = GameBoard.cells[8][3];
        Gem[] run = {GameBoard.cells[8][5], GameBoard.cells[8][6], GameBoard.cells[7][7]};
        swap(7, 7, 8, 7);
        settle();
        assertSame(apart, GameBoard.cells[8][3]);
        for (Gem gem : run) {
            assertNull(find(gem));
        }

        Gem leader = GameBoard.cells[1][2];
        Gem[] chain = {GameBoard.cells[2][0], GameBoard.cells[2][1]};
        swap(1, 2, 2, 2);
        settle();
        assertEquals(10, leader.type);
        assertNotNull(find(leader));
        for (Gem gem : chain) {
            assertNull(find(gem));
        }
    }

    /**
     * Cells: gems clearing next to ice (B) step it to its next stage and the rest stays; gems in
     * ice make no line.
     */
    @Test
    public void iceStepsWhenGemsNextToItClear() {
        play(15);
        // Row 7's Xs are in ice on this level, so only the row 6 line the swap makes may clear.
        arrange(new int[][] {
                {}, {}, {}, {}, {},
                {0, 0, 0, X},
                {0, X, X},
                {0, 0, 0, 0, X, X, X},
        });
        Gem iced = GameBoard.cells[7][5];
        swap(5, 3, 6, 3);
        settle();
        // Cells beside cleared row 6 columns 1..3 must have stepped; (7,4), only diagonal, and
        // (6,7), farther off, keep their value.
        assertEquals(262144, Board.getCellType(6, 0));
        assertEquals(262144, Board.getCellType(7, 1));
        assertEquals(262144, Board.getCellType(7, 3));
        assertEquals(131072, Board.getCellType(7, 4));
        assertEquals(131072, Board.getCellType(6, 7));
        assertSame(iced, GameBoard.cells[7][5]);
    }

    /**
     * Cell cycles: a layered cell loses a layer when its gem clears, an A cell steps to its next
     * stage, and a stone (C) steps once per clear beside it through its three stages, then opens
     * and takes a gem.
     */
    @Test
    public void cellCycles() {
        play(11);
        arrange(new int[][] {{}, {}, {}, {0, 0, 0, X}, {0, X, X}});
        swap(3, 3, 4, 3);
        settle();
        // (4,1) and (4,3) were in the line and lose a layer; (4,4), only beside it, keeps 2.
        assertEquals(1, Board.getCellCount(4, 1));
        assertEquals(1, Board.getCellCount(4, 3));
        assertEquals(2, Board.getCellCount(4, 4));

        play(14);
        arrange(new int[][] {{}, {}, {}, {}, {}, {}, {0, 0, X}, {0, 0, 0, X, X}});
        swap(6, 2, 7, 2);
        settle();
        // (7,3) and (7,4) were in the line; (7,1) was not and keeps its value.
        assertEquals(2097152, Board.getCellType(7, 3));
        assertEquals(2097152, Board.getCellType(7, 4));
        assertEquals(1048576, Board.getCellType(7, 1));

        play(23);
        int[] stages = {16777216, 33554432, 0};
        // Each pass clears row 7 columns 2..4 just above the stones at (8,3) and (8,4); the third
        // step leaves 0, an open cell.
        for (int stage : stages) {
            arrange(new int[][] {{}, {}, {}, {}, {}, {}, {0, 0, 0, 0, X}, {0, 0, X, X}});
            swap(6, 4, 7, 4);
            settle();
            assertEquals(stage, Board.getCellType(8, 3));
            assertEquals(stage, Board.getCellType(8, 4));
        }
        assertNotNull(GameBoard.cells[8][3]);
        assertEquals(8388608, Board.getCellType(6, 0));
    }

    /**
     * Countdown gems go off after their eight moves (the cells around them ice over); the
     * spreading bonus cell grows once per move, but not on a move that collects one.
     */
    @Test
    public void countdownAndSpreadingBonus() {
        play(39);
        Gem countdown = GameBoard.cells[3][1];
        assertEquals(4, countdown.action);
        assertEquals(2, bonusCells());
        // The row 8 line collects the bonus cell at (8,1), so this move leaves one bonus cell and
        // grows none.
        arrange(new int[][] {{}, {}, {}, {}, {}, {}, {}, {0, 0, 0, 0, X}, {0, 0, X, X}});
        swap(7, 4, 8, 4);
        settle();
        host.frames(30);
        assertFalse(Board.isBonus(8, 1));
        assertEquals(1, bonusCells());
        for (int move = 2; move <= 8; move++) {
            assertEquals(4, countdown.action);
            // Moves 2..8 each grow the bonus by one, so after move n there are n cells.
            arrange(new int[][] {{0, X, X}, {0, 0, 0, X}});
            swap(1, 3, 0, 3);
            settle();
            host.frames(30);
            assertEquals(move, bonusCells());
        }
        host.frames(80);
        assertEquals(0, countdown.action);
        int[] at = find(countdown);
        for (int r = at[0] - 1; r <= at[0] + 1; r++) {
            for (int c = at[1] - 1; c <= at[1] + 1; c++) {
                assertEquals(524288, Board.getCellType(r, c));
            }
        }
    }

    /**
     * Gravity and slides: a frozen cell holds the gems above it and takes none; the cells below it
     * fill from the side by diagonal slides, and every gem comes to rest on its cell.
     */
    @Test
    public void gravityAndSlides() {
        play(24);
        // Clears column 0 rows 5..7 below the frozen cell at (4,0); nothing falls through it, so
        // those cells fill only by slides.
        arrange(new int[][] {{}, {}, {}, {}, {}, {X}, {X}, {0, X}});
        Gem above = GameBoard.cells[3][0];
        swap(7, 1, 7, 0);
        settle();
        assertSame(above, GameBoard.cells[3][0]);
        assertNull(GameBoard.cells[4][0]);
        assertTrue(Board.isFrozen(4, 0));
        for (int r = 5; r <= 8; r++) {
            assertNotNull(GameBoard.cells[r][0]);
        }
        assertAtRest();
    }

    /**
     * Hint and reshuffle: after a long idle time the one possible swap sways; once it is made, a
     * board with no swap left spins and reshuffles (stage 2, then back to play) keeping its gems.
     */
    @Test
    public void hintThenReshuffle() {
        play(5);
        arrange(new int[][] {{}, {}, {}, {0, 0, X}, {X, X}});
        Gem a = GameBoard.cells[3][2];
        Gem b = GameBoard.cells[4][2];
        // After 280 idle frames the hint has not begun; within the next 40 it has, on the two gems
        // of the only swap alone.
        host.frames(280);
        assertEquals(0f, a.body.offsetX, 0f);
        float swayA = 0;
        float swayB = 0;
        for (int i = 0; i < 40; i++) {
            host.frames(1);
            swayA = Math.max(swayA, Math.abs(a.body.offsetX));
            swayB = Math.max(swayB, Math.abs(b.body.offsetX));
            assertEquals(0f, GameBoard.cells[0][0].body.offsetX, 0f);
        }
        assertTrue(swayA > 8 && swayB > 8);

        swap(3, 2, 4, 2);
        settle();
        // No overrides: the base pattern alone has no possible swap, which forces the reshuffle.
        arrange(new int[][] {});
        Gem[][] before = new Gem[9][];
        for (int r = 0; r < 9; r++) {
            before[r] = GameBoard.cells[r].clone();
        }
        boolean reshuffled = false;
        // Stops once stage 2 has been seen and the board is back in stage 6 and idle.
        for (int i = 0; i < 100 && !(reshuffled && GameState.sceneId == 6 && GameBoard.isIdle());
                i++) {
            host.frames(5);
            reshuffled |= GameState.sceneId == 2;
        }
        assertTrue(reshuffled);
        int moved = 0;
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                assertNotNull(find(before[r][c]));
                if (GameBoard.cells[r][c] != before[r][c]) {
                    moved++;
                }
            }
        }
        assertTrue(moved > 36);
    }

    /** Goals (mode 2): a goal slot counts the gems of its colour that a line collects. */
    @Test
    public void goalSlotCountsCollectedGems() {
        play(5);
        Object slot = SkillBar.slots[0];
        int colour = (Integer) read(slot, "type");
        // arrange leaves slot 0's colour out of the base pattern.
        arrange(new int[][] {{}, {}, {}, {0, 0, colour}, {colour, colour}});
        swap(3, 2, 4, 2);
        settle();
        assertEquals(3, read(slot, "pending"));
        assertEquals(0, read(SkillBar.slots[1], "pending"));
    }

    /**
     * Boss (mode 3): collected gems of its slot colours take its health, each move counts its
     * timer down, and when the timer has run out it attacks a cell (level 17: the cell ices over).
     */
    @Test
    public void bossLosesHealthCountsDownAndAttacks() {
        play(17);
        Object boss = read(GameBoard.activeMode, "gauge");
        int colour = (Integer) read(SkillBar.slots[0], "type");
        assertEquals(32, read(boss, "health"));
        for (int move = 1; move <= 6; move++) {
            assertEquals(0, iceCells());
            arrange(new int[][] {{}, {}, {}, {0, 0, colour}, {colour, colour}});
            swap(3, 2, 4, 2);
            settle();
            // Three collected per move, e.g. after move 2 health is 32 - 6 = 26 and the timer 4.
            assertEquals(32 - 3 * move, read(boss, "health"));
            assertEquals(6 - move, read(boss, "timer"));
        }
        // The timer is 0 after the sixth move; within 150 frames the boss attacks and the timer is
        // back at 6.
        host.frames(150);
        assertEquals(1, iceCells());
        assertEquals(6, read(boss, "timer"));
    }

    /**
     * Tutorial: level 1 fills from its preset and takes only the shown swap; once that is made the
     * board plays freely.
     */
    @Test
    public void tutorialTakesOnlyTheShownSwap() {
        play(1);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                int preset = TutorialData.boardLayout1[r][c];
                if (preset == 0) {
                    assertNull(GameBoard.cells[r][c]);
                } else {
                    assertEquals(preset, GameBoard.cells[r][c].type);
                }
            }
        }
        int moves = Host.left();
        Gem other = GameBoard.cells[4][1];
        // Not the shown swap: it must be refused with the gem unmoved and no move spent.
        swap(4, 1, 4, 2);
        settle();
        assertSame(other, GameBoard.cells[4][1]);
        assertEquals(moves, Host.left());

        int[] shown = TutorialData.pathSegments[0];
        // Read as row, column, row, column, so {6, 3, 7, 3} swaps (6,3) with (7,3).
        swap(shown[0], shown[1], shown[2], shown[3]);
        settle();
        assertEquals(moves - 1, Host.left());
        assertFalse(FlyingPiece.isActive());

        arrange(new int[][] {{}, {}, {}, {0, 0, 0, 0, X}, {0, 0, X, X}});
        swap(3, 4, 4, 4);
        settle();
        assertEquals(moves - 2, Host.left());
    }

    // ---- helpers ----

    /** Launches main, seeds the board and opens level (1-based) through menu, map and panel. */
    private void play(int level) {
        host = new Host().launch();
        // A fixed seed makes fills and refills repeat from run to run.
        com.rabbit.gbd.math.c.c.setSeed(11);
        host.frames(260);
        // As a save that has opened this node would have it.
        GameSave.progress = level - 1;
        host.tap(370, 320).frames(60);
        Renderer.Draw node = null;
        for (Renderer.Draw draw : host.look()) {
            if (draw.frame == 318 || draw.frame == 320) {
                node = draw;
            }
        }
        assertNotNull("open map node", node);
        host.tap(node.x, node.y).frames(40);
        assertEquals(5, GameState.currentState);
        host.tap(240, 595);
        // Up to 500 more frames for the level to open and its board to fill and settle.
        for (int i = 0; i < 100 && !(GameState.currentState == 6 && GameState.sceneId == 6
                && GameBoard.boardSettled && GameBoard.isIdle()); i++) {
            host.frames(5);
        }
        assertEquals(6, GameState.sceneId);
        assertEquals(level - 1, GameState.levelProgress);
    }

    /**
     * Gives every gem a colour of a pattern with no line and no possible swap, except where rows
     * (indexed like GameBoard.cells) give another (0 keeps the pattern). The pattern takes four
     * colours that rows does not use; pieces other than colour gems keep their type.
     */
    private void arrange(int[][] rows) {
        int[] palette = new int[4];
        int n = 0;
        // Needs rows to use at most two colours; otherwise fewer than four are left and the rest
        // of palette stays 0.
        for (int colour = 1; colour <= 6 && n < 4; colour++) {
            boolean used = false;
            for (int[] row : rows) {
                for (int type : row) {
                    used |= type == colour;
                }
            }
            if (!used) {
                palette[n++] = colour;
            }
        }
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                Gem gem = GameBoard.cells[r][c];
                if (gem == null) {
                    continue;
                }
                if (r < rows.length && c < rows[r].length && rows[r][c] != 0) {
                    gem.setType(rows[r][c]);
                } else if (gem.type <= 6) {
                    // Colour (c + 2r) mod 4 of palette: with 1..4, row 0 runs 1 2 3 4 1 2 3 4 and
                    // row 1 runs 3 4 1 2 3 4 1 2, so no two cells sharing an edge or corner match.
                    gem.setType(palette[(c + 2 * r) % 4]);
                }
            }
        }
    }

    private void tapCell(int r, int c) {
        host.tap(GameBoard.columnToX(c), GameBoard.rowToY(r));
    }

    private void swap(int r1, int c1, int r2, int c2) {
        tapCell(r1, c1);
        tapCell(r2, c2);
    }

    /** Runs frames until the board is idle again. */
    private void settle() {
        // Ten frames before testing, so a board whose swap has not yet started moving is not taken
        // as settled.
        host.frames(10);
        // Up to 510 frames in all; chain pieces still flying leave the board reading idle, so they
        // are waited out too.
        for (int i = 0; i < 100 && !(GameBoard.isIdle() && !chaining()); i++) {
            host.frames(5);
        }
        assertTrue("board settles", GameBoard.isIdle());
    }

    /** Runs frames until the gem has come to rest (stage 3). */
    private void waitAtRest(Gem gem) {
        host.frames(2);
        for (int i = 0; i < 40 && gem.stage != 3; i++) {
            host.frames(1);
        }
        assertEquals(3, gem.stage);
    }

    /** Every gem at rest sits on the centre of its cell. */
    private static void assertAtRest() {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                Gem gem = GameBoard.cells[r][c];
                if (gem != null) {
                    assertEquals(3, gem.stage);
                    // Exact match: a resting gem sits on its cell's centre with no leftover
                    // offset.
                    assertEquals(GameBoard.columnToX(c), gem.body.posX, 0f);
                    assertEquals(GameBoard.rowToY(r), gem.body.posY, 0f);
                }
            }
        }
    }

    private static Set<Gem> gems() {
        Set<Gem> all = new HashSet<>();
        for (Gem[] row : GameBoard.cells) {
            for (Gem gem : row) {
                if (gem != null) {
                    all.add(gem);
                }
            }
        }
        return all;
    }

    /** Chain pieces still flying to their leader (the board reads idle meanwhile). */
    private static boolean chaining() {
        for (Gem[] row : GameBoard.cells) {
            for (Gem gem : row) {
                if (gem != null && gem.anchor != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int iceCells() {
        int n = 0;
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                if (Board.isSpecialB(r, c)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int bonusCells() {
        int n = 0;
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                if (Board.isBonus(r, c)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int[] find(Gem gem) {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                if (GameBoard.cells[r][c] == gem) {
                    return new int[] {r, c};
                }
            }
        }
        // Null means the gem is no longer on the board, which the tests read as cleared.
        return null;
    }

    private static Object read(Object target, String name) {
        try {
            // getDeclaredField finds only fields of the object's own class, not inherited ones.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
