package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.games.JewelsNinja.board.Board;
import com.games.JewelsNinja.board.FlyingPiece;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.LevelData;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.screen.GameScreen;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.Renderer;
import com.rabbit.gbd.c_2;

/** Screens, saving and levels: splash, menu, map, the save file and the level data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Frames past the splash's 3 seconds. */
    private static final int SPLASH_FRAMES = 200;
    /** Frames of the menu's entrance animation. */
    private static final int ENTRANCE_FRAMES = 45;

    /**
     * Sprite frame ids matched against Renderer.Draw.frame in the last complete frame's draws;
     * they must match the ids the game draws with.
     */
    private static final int PLAY_FRAME = 293;
    private static final int OPEN_NODE_FRAME = 318;
    private static final int LOCKED_NODE_FRAME = 317;
    private static final int MARKER_FRAME = 325;

    /** Launch: the splash loads the save and the switches, fades in, and after 3 s the menu shows. */
    @Test
    public void launchLoadsSaveFadesInThenShowsMenu() {
        Host host = launched();
        // Set before saving so the relaunch can show the value came back from the file.
        GameSave.progress = 4;
        // Sound off here, so the false at the sound check proves the switch was loaded and not
        // left at its default.
        c_2.e.b(false);
        // Five frames let the splash load the save but end before its fade-in, so fadedIn is still
        // false.
        saveAndRelaunch(host).frames(5);
        assertEquals(2, GameState.currentState);
        assertEquals(4, GameSave.progress);
        assertTrue(c_2.e.a());
        assertFalse(c_2.e.b());
        // Stream 0 starts at launch because music is on.
        assertEquals(0, c_2.e.musicPlaying);
        assertFalse(GameState.fadedIn);

        // After 25 frames the fade-in is done.
        host.frames(20);
        assertTrue(GameState.fadedIn);
        // 175 frames in, still the splash; 30 more (205) pass its 3 seconds and the menu shows.
        host.frames(150);
        assertEquals(2, GameState.currentState);
        host.frames(30);
        assertEquals(3, GameState.currentState);
    }

    /** Menu: more games tells the ad SDK, clears its offer flags and replays the entrance; the switches flip and drive the sound; Play opens the map. */
    @Test
    public void menuButtons() {
        Host host = toMenu(new Host().launch());
        // Cleared so only this tap's calls are checked.
        q.calls.clear();
        host.tap(370, 420).frames(1);
        assertTrue(q.calls.contains("gameStart"));
        assertTrue(q.calls.contains("offer false") && q.calls.contains("popup false"));
        // Below 320 means Play is still in its entrance; after ENTRANCE_FRAMES it rests at 320.
        assertTrue(drawn(host, PLAY_FRAME).get(0).y < 320);
        host.frames(ENTRANCE_FRAMES);
        assertEquals(320, drawn(host, PLAY_FRAME).get(0).y);

        host.tap(360, 670);
        assertFalse(c_2.e.b());
        // Cleared so the check below sees only the sound played by switching sound back on.
        c_2.e.soundsPlayed.clear();
        host.tap(360, 670);
        assertTrue(c_2.e.b());
        assertTrue(c_2.e.soundsPlayed.contains(0));

        // The music switch: off stops stream 0 (-1), on starts it again.
        host.tap(420, 670);
        assertFalse(c_2.e.a());
        assertEquals(-1, c_2.e.musicPlaying);
        host.tap(420, 670);
        assertTrue(c_2.e.a());
        assertEquals(0, c_2.e.musicPlaying);

        // 30 frames cover the menu's fade-out before the map (state 5) shows.
        host.tap(370, 320).frames(30);
        assertEquals(5, GameState.currentState);
    }

    /** Map: a locked node does nothing, an open node opens its level's panel, a drag scrolls, Back goes to the menu. */
    @Test
    public void mapNodesScrollAndBack() {
        Host host = launched();
        // Progress 3 opens nodes 0 to 3, hence four open node frames.
        GameSave.progress = 3;
        toMap(saveAndRelaunch(host));
        List<Renderer.Draw> open = nodes(host, OPEN_NODE_FRAME);
        assertEquals(4, open.size());
        Renderer.Draw locked = nodes(host, LOCKED_NODE_FRAME).get(0);

        // A locked node leaves the map on scene 1 and the selected level at progress.
        host.tap(locked.x, locked.y).frames(5);
        assertEquals(1, GameState.sceneId);
        assertEquals(3, GameState.levelProgress);

        host.tap(open.get(2).x, open.get(2).y).frames(20);
        assertEquals(3, GameState.sceneId);
        assertEquals(2, GameState.levelProgress);
        // The panel shares the level's board array itself, not a copy.
        assertSame(LevelData.levelBoards[2], Board.levelData);

        // (410, 160) closes the panel back to scene 1.
        host.tap(410, 160).frames(20);
        assertEquals(1, GameState.sceneId);
        // A 200-pixel drag down scrolls the map by at least that much.
        host.swipe(240, 300, 240, 500).frames(5);
        assertTrue(GameScreen.scrollY >= 200);

        host.back();
        assertEquals(3, GameState.currentState);
    }

    /** Map: after a won level the marker walks to the next node, the new progress is saved and that level's panel opens; on a scrolled map it walks on past starred nodes to the first one without stars. */
    @Test
    public void mapMarkerWalksAfterWonLevel() {
        Host host = launched();
        // Stars on level 0 with progress 0 count as a won level, so the marker walks.
        GameSave.setStars(0, 2);
        toMap(saveAndRelaunch(host));
        assertEquals(2, GameState.sceneId);
        // Waits at most 200 frames for the marker to reach node 1 and save.
        for (int i = 0; i < 200 && GameSave.progress == 0; i++) {
            host.frames(1);
        }
        assertEquals(1, GameSave.progress);
        host.frames(100);
        assertEquals(3, GameState.sceneId);
        assertEquals(1, GameState.levelProgress);

        // Cleared in memory so the relaunch proves progress 1 was written to the file.
        GameSave.progress = 0;
        host.relaunch().frames(5);
        assertEquals(1, GameSave.progress);

        // Levels 0 to 9 starred and progress 8: the marker passes starred node 9 and stops at 10.
        for (int i = 0; i <= 9; i++) {
            GameSave.setStars(i, 1);
        }
        GameSave.progress = 8;
        toMap(saveAndRelaunch(host));
        for (int i = 0; i < 300 && GameSave.progress < 10; i++) {
            host.frames(1);
        }
        // One more frame so the last frame's draws show the marker at rest.
        host.frames(1);
        assertTrue(GameScreen.scrollY > 0);
        Renderer.Draw marker = drawn(host, MARKER_FRAME).get(0);
        Renderer.Draw node = nodes(host, OPEN_NODE_FRAME).get(10);
        assertEquals(node.x, marker.x);
        assertEquals(node.y, marker.y);
    }

    /** Saving: a first start opens level 1 only; progress, stars, the rating answer and the switches survive Back (save and quit) and a relaunch. */
    @Test
    public void saveSurvivesQuitAndRelaunch() {
        Host host = toMap(new Host().launch());
        assertEquals(1, nodes(host, OPEN_NODE_FRAME).size());
        assertEquals(0, GameState.levelProgress);

        GameSave.progress = 6;
        GameSave.setStars(0, 3);
        GameSave.setStars(5, 1);
        // Cleared on the relaunch below together with progress.
        GameSave.setRateAnswer(3);
        // Back to the menu; 20 frames of fade plus the entrance, then both switches off.
        host.back().frames(20 + ENTRANCE_FRAMES).tap(360, 670).tap(420, 670);
        // Back on the menu is state 9: save, then finish.
        host.back().frames(30);
        assertEquals(9, GameState.currentState);
        assertTrue(host.finished());

        // Cleared so the values below can only come from the file.
        GameSave.progress = 0;
        GameSave.setRateAnswer(0);
        host.relaunch().frames(5);
        assertEquals(6, GameSave.progress);
        assertEquals(3, GameSave.getStars(0));
        // A level never given stars stays 0.
        assertEquals(0, GameSave.getStars(1));
        assertEquals(1, GameSave.getStars(5));
        assertEquals(3, GameSave.rateAnswer);
        assertFalse(c_2.e.a());
        assertFalse(c_2.e.b());
    }

    /** Levels: 84 levels of 9 board rows and a parameter row, every board mechanic and battle view on some level, tutorials matching their presets. */
    @Test
    public void levelDataFormatMechanicsAndTutorials() {
        int[][][] levels = LevelData.levelBoards;
        assertEquals(84, levels.length);
        int cellFlags = 0;
        int maxLayers = 0;
        boolean[] views = new boolean[4];
        boolean[] limits = new boolean[3];
        boolean items = false;
        boolean effects = false;
        boolean fxGoal = false;
        boolean bonusSlot = false;
        for (int[][] level : levels) {
            // Nine board rows of 8 cells, then one parameter row.
            assertEquals(10, level.length);
            for (int r = 0; r < 9; r++) {
                assertEquals(8, level[r].length);
                for (int cell : level[r]) {
                    // High 16 bits collect cell flags, low 16 bits a layer count.
                    cellFlags |= cell & 0xFFFF0000;
                    maxLayers = Math.max(maxLayers, cell & 0xFFFF);
                }
            }
            int[] p = level[9];
            assertEquals(37, p.length);
            assertTrue(p[0] >= 1 && p[0] <= 3);
            assertTrue(p[1] == 1 || p[1] == 2);
            if (p[1] == 1) {
                assertTrue(p[2] > 0);
            } else {
                // One decimal digit per nibble, the third below 6: 0x0130 passes, 0x0070 fails.
                int time = p[2] & 0xFFFF;
                assertTrue(time > 0 && (time >> 12) < 10 && (time >> 8 & 0xF) < 10
                        && (time >> 4 & 0xF) < 6 && (time & 0xF) < 10);
            }
            assertTrue(p[3] >= 1 && p[3] <= 6);
            // p[0] is 1 to 3, p[1] is 1 or 2, so these indexes stay inside the arrays.
            views[p[0]] = true;
            limits[p[1]] = true;
            items |= p[4] + p[5] + p[6] + p[7] > 0;
            effects |= p[10] + p[12] + p[14] > 0;
            fxGoal |= p[16] == 4 || p[17] == 4 || p[18] == 4;
            bonusSlot |= p[19] == 11 || p[22] == 11 || p[25] == 11 || p[28] == 11;
        }
        assertTrue(views[1] && views[2] && views[3] && limits[1] && limits[2]);
        assertTrue(maxLayers > 1 && items && effects && fxGoal && bonusSlot);
        // Each entry is a group of bits, e.g. 1048576|2097152|4194304 is bits 20 to 22; a group
        // passes when any of its bits appears on some level.
        int[] mechanics = {1048576 | 2097152 | 4194304, 131072 | 262144 | 524288,
                8388608 | 16777216 | 33554432, 67108864, 134217728, 536870912};
        for (int mechanic : mechanics) {
            assertTrue("cell flag " + mechanic, (cellFlags & mechanic) != 0);
        }

        // Tutorial numbers count from 1, levelProgress from 0.
        for (int tutorial : new int[] {1, 2, 3, 4, 6, 13, 18, 26, 41, 61}) {
            GameState.levelProgress = tutorial - 1;
            new FlyingPiece(null).setLevel();
            int[][] preset = FlyingPiece.board;
            for (int r = 0; r < preset.length; r++) {
                for (int c = 0; c < 8; c++) {
                    // The preset may have more rows than 9; from row 9 on every preset cell must
                    // be empty.
                    boolean open = r < 9 && levels[tutorial - 1][r][c] != 0;
                    assertEquals("level " + tutorial + " cell " + r + "," + c, preset[r][c] != 0, open);
                }
            }
        }
        // Resets the static preset and the level so later tests start without them.
        new FlyingPiece(null).reset();
        GameState.levelProgress = 0;
    }

    /** Rule: GameSave without a file gives the defaults; setStars keeps the best count; findFreeSlot finds the first node without stars; saveAll takes the switches from the engine and load reads all back. */
    @Test
    public void saveRoundTripAndDefaults() {
        // No save file yet, so every value is a default.
        launched();
        assertEquals(0, GameSave.progress);
        assertEquals(0, GameSave.rateAnswer);
        assertTrue(GameSave.musicEnabled && GameSave.soundEnabled);
        assertEquals(0, GameSave.getStars(0));
        assertEquals(0, GameSave.findFreeSlot());

        GameSave.setStars(0, 1);
        GameSave.setStars(1, 2);
        // A lower count never replaces a higher one.
        GameSave.setStars(1, 1);
        assertEquals(2, GameSave.getStars(1));
        GameSave.setStars(1, 3);
        assertEquals(3, GameSave.getStars(1));
        // Slots 0 and 1 have stars, so the first free one is 2.
        assertEquals(2, GameSave.findFreeSlot());

        // Slot 86, past the 84 levels, is still stored and read back.
        GameSave.setStars(86, 2);
        GameSave.progress = 83;
        GameSave.setRateAnswer(1);
        c_2.e.a(false);
        GameSave.saveAll();
        // saveAll copies the engine's music switch into GameSave before writing.
        assertFalse(GameSave.musicEnabled);
        GameSave.load();
        assertEquals(83, GameSave.progress);
        assertEquals(1, GameSave.rateAnswer);
        assertFalse(GameSave.musicEnabled);
        assertTrue(GameSave.soundEnabled);
        assertEquals(1, GameSave.getStars(0));
        assertEquals(3, GameSave.getStars(1));
        assertEquals(0, GameSave.getStars(2));
        assertEquals(2, GameSave.getStars(86));
        assertEquals(2, GameSave.findFreeSlot());
    }

    /** Rule: switchScene enters a screen at once; setStage and requestScreen only ask, and the map applies them on its next frame (a screen change at once, no fade); switchScene(9) saves and quits. */
    @Test
    public void screenAndStageSwitching() {
        Host host = toMenu(new Host().launch());
        GameController.engine.switchScene(5);
        assertEquals(5, GameState.currentState);
        // switchScene sets the requested state too, so no later switch is left pending.
        assertEquals(5, GameState.requestedState);
        assertEquals(1, GameState.sceneId);

        // Twenty frames for the map to settle before stage requests are checked.
        host.frames(20);
        GameUtil.setStage(3);
        assertEquals(1, GameState.sceneId);
        host.frames(1);
        assertEquals(3, GameState.sceneId);

        GameUtil.requestScreen(3);
        assertEquals(5, GameState.currentState);
        host.frames(1);
        assertEquals(3, GameState.currentState);

        GameSave.progress = 2;
        GameController.engine.switchScene(9);
        assertTrue(host.finished());
        host.relaunch().frames(5);
        assertEquals(2, GameSave.progress);
    }

    /** Rule: the menu switches screens only when its own fade-out is done: Play waits for it, a command during it does not lose the switch, and Back just after arriving from the map waits too. */
    @Test
    public void fadeOutCompletesBeforeScreenSwitch() {
        Host host = toMenu(new Host().launch());
        host.tap(370, 320);
        assertEquals(3, GameState.currentState);
        // Play only starts the fade-out; the switch waits for it to finish.
        assertFalse(GameState.notifyEngine);
        // More games during the fade-out: 10 frames in the menu is still shown, 25 in the map is.
        host.tap(370, 420).frames(10);
        assertEquals(3, GameState.currentState);
        host.frames(15);
        assertEquals(5, GameState.currentState);

        // Back at once after arriving must wait for the fade-out, then quit within 25 frames.
        host.frames(20).back();
        assertEquals(3, GameState.currentState);
        host.back();
        assertFalse(host.finished());
        host.frames(25);
        assertTrue(host.finished());
    }

    /** Launches main and lets the splash load (no save file yet), so a test can set GameSave up. */
    private static Host launched() {
        return new Host().launch().frames(5);
    }

    /** Writes GameSave as the game does and launches again, as a new process would start. */
    private static Host saveAndRelaunch(Host host) {
        GameSave.saveAll();
        // fadedIn is static and outlives a relaunch; reset so the new splash is seen fading in.
        GameState.fadedIn = false;
        return host.relaunch();
    }

    private static Host toMenu(Host host) {
        // 200 frames pass the splash, 45 more the menu's entrance.
        return host.frames(SPLASH_FRAMES + ENTRANCE_FRAMES);
    }

    private static Host toMap(Host host) {
        // Play, then 40 frames for the fade-out and the map to appear.
        return toMenu(host).tap(370, 320).frames(40);
    }

    /**
     * Only the last complete frame's draws are searched.
     */
    private static List<Renderer.Draw> drawn(Host host, int frame) {
        List<Renderer.Draw> found = new ArrayList<>();
        for (Renderer.Draw draw : host.look()) {
            if (draw.frame == frame) {
                found.add(draw);
            }
        }
        return found;
    }

    /** The map's node frames of one kind, one per node, in node order. */
    private static List<Renderer.Draw> nodes(Host host, int frame) {
        List<Renderer.Draw> found = new ArrayList<>();
        for (Renderer.Draw draw : drawn(host, frame)) {
            Renderer.Draw last = found.isEmpty() ? null : found.get(found.size() - 1);
            // A node may be drawn more than once at one place on layer 1; back-to-back repeats
            // count once.
            if (draw.layer == 1 && (last == null || last.x != draw.x || last.y != draw.y)) {
                found.add(draw);
            }
        }
        return found;
    }
}
