package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.games.JewelsNinja.board.Board;
import com.games.JewelsNinja.board.ComboMeter;
import com.games.JewelsNinja.board.GameBoard;
import com.games.JewelsNinja.board.GameTimer;
import com.games.JewelsNinja.board.Gem;
import com.games.JewelsNinja.board.SkillBar;
import com.games.JewelsNinja.board.TurnController;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.screen.GameScreen;
import com.rabbit.gbd.Renderer;
import com.rabbit.gbd.c_2;

/**
 * Level flow: starting a level from the map, its moves or time, pausing,
 * winning, losing and the rating prompt, all driven through main with taps, keys and frames.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {

    /** 0-based levels used: goals with 28 moves, score with 32 moves, goals timed 2:30. */
    private static final int GOALS = 4;
    private static final int SCORE = 6;
    private static final int TIMED = 11;
    /** The last level, a boss with 40 moves. */
    private static final int LAST = 83;

    private Host host;

    /** The map panel's Play opens the level, its intro panel, then play. */
    @Test
    public void mapPlayOpensLevelWithIntroThenPlay() throws Exception {
        openLevel(GOALS);
        assertEquals(6, GameState.currentState);
        assertEquals(5, GameState.sceneId);
        assertEquals(GOALS, GameState.levelProgress);
        assertTrue("intro panel", drawn(454, 240, 350));
        assertTrue("moves on the intro", drawn(357, 240, 295));
        assertEquals(28, Host.left());

        host.tap(240, 350).frames(25);
        assertEquals("a tap sends the intro away", 6, GameState.sceneId);
    }

    /**
     * A completed swap uses one move; on a timed level the time runs down in play,
     * stands in the pause panel and while the app is paused, and a resumed level is paused.
     */
    @Test
    public void movesAreSpentAndTimeRunsOnlyInPlay() throws Exception {
        openLevel(GOALS);
        play();
        swap(findSwap(true));
        host.frames(60);
        assertEquals(27, Host.left());

        openLevel(TIMED);
        assertEquals(150, Host.left());
        play();
        int before = Host.left();
        host.frames(130);
        assertTrue("time runs in play", Host.left() <= before - 1 && Host.left() >= before - 3);

        host.back().frames(5);
        assertEquals(9, GameState.sceneId);
        before = Host.left();
        host.frames(130);
        assertEquals("time stands in the pause panel", before, Host.left());
        host.back().frames(30);
        assertEquals(6, GameState.sceneId);

        before = Host.left();
        host.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        host.resume().frames(5);
        assertEquals("a resumed level is paused", 9, GameState.sceneId);
        assertTrue("time stands while the app is paused", Host.left() >= before - 1);
    }

    /** Button 21 and Back pause; resume, the switches, Back, restart and map work. */
    @Test
    public void pausePanelButtonsWork() throws Exception {
        openLevel(GOALS);
        play();
        swap(findSwap(true));
        host.frames(60);
        assertEquals(27, Host.left());

        host.tap(448, 700).frames(25);
        assertEquals(9, GameState.sceneId);
        boolean effects = c_2.e.b();
        boolean music = c_2.e.a();
        host.tap(190, 500).frames(1);
        assertEquals("effects switch", !effects, c_2.e.b());
        host.tap(290, 500).frames(1);
        assertEquals("music switch", !music, c_2.e.a());
        host.tap(360, 595).frames(30);
        assertEquals("resume", 6, GameState.sceneId);

        host.back().frames(25);
        assertEquals(9, GameState.sceneId);
        host.back().frames(30);
        assertEquals("Back resumes", 6, GameState.sceneId);

        host.tap(448, 700).frames(25);
        host.tap(240, 595).frames(40);
        assertEquals("restart", 5, GameState.sceneId);
        assertEquals(28, Host.left());
        play();

        host.tap(448, 700).frames(25);
        host.tap(120, 595).frames(60);
        assertEquals("to the map", 5, GameState.currentState);
    }

    /**
     * Goals met with moves left; the moves become line clears, the stars are recorded
     * and saved, and the won panel offers map, replay and next.
     */
    @Test
    public void metGoalsWinWithBonusAndSavedStars() throws Exception {
        openLevel(GOALS);
        play();
        ComboMeter.setMoves(4);
        meetGoals();
        swap(findSwap(true));
        int lineClears = 0;
        for (int i = 0; i < 600 && GameState.sceneId == 6; i++) {
            host.frames(1);
            if (TurnController.hurryActive) {
                lineClears = Math.max(lineClears, countActions(3));
            }
        }
        assertEquals(7, GameState.sceneId);
        assertTrue("leftover moves became line clears", lineClears >= 3);
        assertEquals(0, Host.left());
        int stars = GameSave.getStars(GOALS);
        assertTrue(stars >= 1);
        assertEquals(Math.max(1, GameBoard.bonusA), stars);

        host.frames(30);
        assertTrue("map", drawn(460, 120, 595));
        assertTrue("replay", drawn(461, 240, 595));
        assertTrue("next", drawn(465, 360, 595));

        host.relaunch().frames(5);
        assertEquals("stars saved", stars, GameSave.getStars(GOALS));
    }

    /** The limit spent with goals unmet shows the lost panel; retry and map work. */
    @Test
    public void spentLimitWithGoalsUnmetLoses() throws Exception {
        openLevel(GOALS);
        play();
        ComboMeter.setMoves(1);
        swap(findSwap(true));
        runWhileStage(6, 300);
        assertEquals(8, GameState.sceneId);
        host.frames(70);
        assertEquals("a mark for each unmet goal", 2, count(472));
        assertTrue("map", drawn(460, 160, 595));
        assertTrue("retry", drawn(461, 320, 595));

        host.tap(320, 595).frames(40);
        assertEquals(5, GameState.sceneId);
        assertEquals(28, Host.left());
        play();
        ComboMeter.setMoves(0);
        runWhileStage(6, 100);
        assertEquals(8, GameState.sceneId);
        host.frames(30).tap(160, 595).frames(60);
        assertEquals(5, GameState.currentState);
    }

    /**
     * After 30 minutes and more than 30 moves a win asks first; rate saves 1
     * and opens the store page, then the won panel, also where no app store is installed.
     */
    @Test
    public void ratingPromptBeforeWonPanel() throws Exception {
        openLevel(GOALS);
        play();
        GameState.activityCount = 31;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        winNow();
        assertEquals(13, GameState.sceneId);

        host.tap(240, 595).frames(5);
        assertEquals(1, GameSave.rateAnswer);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("market://details?id=com.games.JewelsNinja", intent.getDataString());
        host.frames(30);
        assertEquals(7, GameState.sceneId);
        host.relaunch().frames(5);
        assertEquals("answer saved", 1, GameSave.rateAnswer);

        openLevel(GOALS);
        play();
        GameSave.setRateAnswer(0);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        GameState.activityCount = 31;
        winNow();
        shadowOf(host.activity.getApplication()).checkActivities(true);
        host.tap(240, 595).frames(30);
        assertEquals("no app store", 7, GameState.sceneId);
    }

    // ---- rules ----

    /**
     * Win and lose decisions: a score level with no star loses when its moves run out; goals met
     * on the last move win, and next opens the next level; a timed level loses when its time runs
     * out; the last level's won panel offers no next level.
     */
    @Test
    public void winAndLoseDecisions() throws Exception {
        openLevel(SCORE);
        play();
        ComboMeter.setMoves(0);
        runWhileStage(6, 100);
        assertEquals("score level without a star", 8, GameState.sceneId);

        openLevel(GOALS);
        play();
        ComboMeter.setMoves(1);
        meetGoals();
        swap(findSwap(true));
        runWhileStage(6, 300);
        assertEquals("goals met on the last move", 7, GameState.sceneId);
        host.frames(30).tap(360, 595).frames(200);
        assertEquals("next opens the next level's panel", 5, GameState.currentState);
        assertEquals(3, GameState.sceneId);
        assertEquals(GOALS + 1, GameState.levelProgress);

        openLevel(TIMED);
        play();
        GameTimer.setTimeLeft(300);
        runWhileStage(6, 100);
        assertEquals("time out", 8, GameState.sceneId);

        openLevel(LAST);
        play();
        ComboMeter.setMoves(3);
        beatBoss();
        swap(findSwap(true));
        runWhileStage(6, 800);
        assertEquals("boss beaten", 7, GameState.sceneId);
        host.frames(30);
        assertTrue(drawn(461, 240, 595));
        assertEquals("no next level after the last", 0, count(465));
    }

    /** Move counting: only a swap that makes a line spends a move and counts toward the prompt. */
    @Test
    public void onlyCompletedSwapsAreCounted() throws Exception {
        openLevel(GOALS);
        play();
        swap(findSwap(false));
        host.frames(60);
        assertEquals("swapped back", 28, Host.left());
        assertEquals(0, GameState.activityCount);

        swap(findSwap(true));
        host.frames(60);
        swap(findSwap(true));
        host.frames(60);
        assertEquals(26, Host.left());
        assertEquals(2, GameState.activityCount);
    }

    /**
     * Pause of the timer: wall time passing during the intro panel or during the win bonus is not
     * counted; in play it is.
     */
    @Test
    public void timerStandsInIntroAndBonus() throws Exception {
        openLevel(TIMED);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        play();
        assertEquals("intro", 150, Host.left());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        host.frames(1);
        assertTrue("play", Host.left() <= 130);

        int before = Host.left();
        meetGoals();
        for (int i = 0; i < 100 && !TurnController.hurryActive; i++) {
            host.frames(1);
        }
        assertTrue(TurnController.hurryActive);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        runWhileStage(6, 600);
        assertEquals(7, GameState.sceneId);
        assertTrue("bonus", Host.left() >= before - 1);
    }

    /** Star recording: a win records its stars, a later worse win keeps the best. */
    @Test
    public void bestStarsAreKept() throws Exception {
        openLevel(SCORE);
        play();
        GameBoard.bonusB = GameBoard.spawnTotals[2];
        host.frames(120);
        assertEquals(3, GameBoard.bonusA);
        ComboMeter.setMoves(0);
        runWhileStage(6, 300);
        assertEquals(7, GameState.sceneId);
        assertEquals(3, GameSave.getStars(SCORE));

        host.frames(30).tap(240, 595).frames(40);
        play();
        GameBoard.bonusB = GameBoard.spawnTotals[0];
        host.frames(120);
        assertEquals(1, GameBoard.bonusA);
        ComboMeter.setMoves(0);
        runWhileStage(6, 300);
        assertEquals(7, GameState.sceneId);
        assertEquals("best kept", 3, GameSave.getStars(SCORE));
    }

    /**
     * Rating prompt rules: not at 30 moves; later asks no more in this launch but again on a later
     * launch; never is saved and not asked again.
     */
    @Test
    public void ratingAnswersLaterAndNever() throws Exception {
        openLevel(GOALS);
        play();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        GameState.activityCount = 30;
        winNow();
        assertEquals("30 moves are not enough", 7, GameState.sceneId);

        replay();
        GameState.activityCount = 31;
        winNow();
        assertEquals(13, GameState.sceneId);
        host.tap(80, 595).frames(5);
        assertEquals("later", 7, GameState.sceneId);
        assertEquals(0, GameSave.rateAnswer);
        replay();
        winNow();
        assertEquals("asked once a launch", 7, GameState.sceneId);

        openLevel(GOALS);
        play();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        GameState.activityCount = 31;
        winNow();
        assertEquals("asked again on a later launch", 13, GameState.sceneId);
        host.tap(400, 595).frames(5);
        assertEquals("never", 7, GameState.sceneId);
        assertEquals(3, GameSave.rateAnswer);

        openLevel(GOALS);
        play();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        GameState.activityCount = 31;
        winNow();
        assertEquals("never asked again", 7, GameState.sceneId);
    }

    // ---- helpers ----

    /**
     * Launches main, opens the map with node n reached (as a save with the nodes before it won
     * would give) and presses the info panel's Play; ends on the level's intro panel.
     */
    private void openLevel(int n) throws Exception {
        host = host == null ? new Host().launch() : host.relaunch();
        com.rabbit.gbd.math.c.c.setSeed(5);
        host.frames(200);
        GameState.activityCount = 0;
        for (int i = 0; i < n; i++) {
            GameSave.setStars(i, 1);
        }
        GameSave.progress = Math.max(n, GameSave.findFreeSlot());
        host.frames(60).tap(370, 320).frames(60);
        assertEquals(5, GameState.currentState);
        int[] node = node(n);
        host.tap(node[0], node[1]).frames(40);
        assertEquals(3, GameState.sceneId);
        host.tap(240, 595).frames(80);
    }

    /** From the intro panel into play, with the board settled. */
    private void play() {
        runWhileStage(5, 300);
        assertEquals(6, GameState.sceneId);
        host.frames(30);
    }

    /** Spends the moves with the goals met; ends once play is left. */
    private void winNow() throws Exception {
        ComboMeter.setMoves(0);
        meetGoals();
        runWhileStage(6, 300);
    }

    /** From the won panel: replay, into play. */
    private void replay() {
        host.frames(30).tap(240, 595).frames(40);
        play();
    }

    private void runWhileStage(int stage, int max) {
        for (int i = 0; i < max && GameState.sceneId == stage; i++) {
            host.frames(1);
        }
    }

    /** Where the map draws node n. */
    private static int[] node(int n) throws Exception {
        Field field = GameScreen.class.getDeclaredField("pathPoints");
        field.setAccessible(true);
        int[][] path = (int[][]) field.get(null);
        int[] point = path[path.length - 1 - n];
        return new int[] { point[0], 728 + GameScreen.scrollY - point[1] };
    }

    /** Leaves the boss one hit point, as a long fight would. */
    private static void beatBoss() throws Exception {
        Object view = GameBoard.activeMode;
        Field gaugeField = view.getClass().getDeclaredField("gauge");
        gaugeField.setAccessible(true);
        Object gauge = gaugeField.get(view);
        Field health = gauge.getClass().getDeclaredField("health");
        health.setAccessible(true);
        health.setInt(gauge, 1);
    }

    /** Fills every goal slot, as a long game collecting their gems would. */
    private static void meetGoals() throws Exception {
        for (Object slot : SkillBar.slots) {
            if (slot != null) {
                Field charges = slot.getClass().getDeclaredField("charges");
                Field pending = slot.getClass().getDeclaredField("pending");
                charges.setAccessible(true);
                pending.setAccessible(true);
                pending.setInt(slot, charges.getInt(slot));
            }
        }
    }

    private boolean drawn(int frame, int x, int y) {
        for (Renderer.Draw draw : host.look()) {
            if (draw.frame == frame && draw.x == x && draw.y == y) {
                return true;
            }
        }
        return false;
    }

    private int count(int frame) {
        int n = 0;
        for (Renderer.Draw draw : host.look()) {
            if (draw.frame == frame) {
                n++;
            }
        }
        return n;
    }

    private static int countActions(int action) {
        int n = 0;
        for (Gem[] row : GameBoard.cells) {
            for (Gem gem : row) {
                if (gem != null && gem.action == action) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A swap of two neighbouring resting colour gems that makes (or does not make) a line. */
    private static int[] findSwap(boolean line) {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                if (c + 1 < 8 && swappable(r, c) && swappable(r, c + 1) && makesLine(r, c, r, c + 1) == line) {
                    return new int[] { r, c, r, c + 1 };
                }
                if (r + 1 < 9 && swappable(r, c) && swappable(r + 1, c) && makesLine(r, c, r + 1, c) == line) {
                    return new int[] { r, c, r + 1, c };
                }
            }
        }
        throw new AssertionError("no swap on the board");
    }

    private static boolean makesLine(int r1, int c1, int r2, int c2) {
        int[][] types = new int[9][8];
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                Gem gem = GameBoard.cells[r][c];
                types[r][c] = gem == null || gem.stage != 3 ? -1 : gem.type;
            }
        }
        int t = types[r1][c1];
        types[r1][c1] = types[r2][c2];
        types[r2][c2] = t;
        return lineAt(types, r1, c1) || lineAt(types, r2, c2);
    }

    private static boolean swappable(int r, int c) {
        Gem gem = GameBoard.cells[r][c];
        return gem != null && gem.stage == 3 && gem.type >= 1 && gem.type <= 6 && Board.isFreeCell(r, c);
    }

    private static boolean lineAt(int[][] types, int r, int c) {
        int t = types[r][c];
        int across = 1;
        for (int i = c - 1; i >= 0 && types[r][i] == t; i--) across++;
        for (int i = c + 1; i < 8 && types[r][i] == t; i++) across++;
        int down = 1;
        for (int i = r - 1; i >= 0 && types[i][c] == t; i--) down++;
        for (int i = r + 1; i < 9 && types[i][c] == t; i++) down++;
        return across >= 3 || down >= 3;
    }

    private void swap(int[] s) {
        host.swipe(GameBoard.columnToX(s[1]), GameBoard.rowToY(s[0]),
                GameBoard.columnToX(s[3]), GameBoard.rowToY(s[2]));
    }
}
