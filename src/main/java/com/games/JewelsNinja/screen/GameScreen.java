/*
 * Shows the level map. Nodes 0 to 86 are placed from a fixed point list over a stack of background
 * rows, and a pulsing marker sits on them, all shifted vertically by scrollY. enter resets state
 * and scrolls so the saved node sits mid-screen. Each update snapshots touch input, runs the
 * branch for GameState.sceneId (walk the marker, show level info, or wait for taps), issues the
 * background, node, cursor, pulse and marker calls, handles any tapped id, and applies scene
 * changes last. Node taps come back through Animator.targetId as index+400. touch and keyDown only
 * queue input, which the update side consumes under the same lock.
 */
package com.games.JewelsNinja.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.InputHandler;
import com.games.JewelsNinja.animation.AnimationState;
import com.games.JewelsNinja.animation.EffectManager;
import com.games.JewelsNinja.board.Board;
import com.games.JewelsNinja.board.EndScreen;
import com.games.JewelsNinja.core.Config;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.LevelTable;
import com.games.JewelsNinja.gameplay.Animator;
import com.games.JewelsNinja.gameplay.EffectLayer;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.games.JewelsNinja.gameplay.TouchQueue;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.c_2;

public class GameScreen implements InputHandler {

    /**
     * Index of the last pathPoints row: 130 for the 131 rows. Node n reads row topIndex - n, so
     * node 0 is the last row {404, 57}, and higher nodes walk back toward the first row.
     */
    int topIndex = pathPoints.length - 1;
    /**
     * Node the marker walks toward, taken from GameSave.findFreeSlot in enter. While it exceeds
     * GameSave.progress, the waiting branch requests stage 2 and moveMarker advances progress one
     * node at a time. addProgress caps it at 83.
     */
    private int reachedNode;
    /**
     * Horizontal position passed with id 2 to Animator.draw. It starts at 580 in enter and is
     * pulled toward 0 each frame by animateOffset, and moveMarker does nothing until it is exactly
     * 0.
     */
    private int animOffset;
    /**
     * Number of zero-star nodes isNodeVisible has admitted since the last resetVisibleCount; the
     * limit is 50.
     */
    private int visibleCount;
    /**
     * Marker position in map coordinates, that is, screen y with scrollY removed; animatePulse
     * adds scrollY back.
     */
    private float currentX, currentY;
    /**
     * Position of the next node, in the same coordinates, that moveMarker steps toward.
     */
    private float targetX, targetY;
    /**
     * Largest allowed scrollY, computed in enter from the segmentTable heights and capped at 3210.
     */
    private int maxScroll;
    /**
     * Last level fetched from LevelTable. enter, drawNode and drawCursor all overwrite it, so its
     * value depends on which of them ran last.
     */
    private int[][] levelData;
    /**
     * Count of levels in LevelTable. Nodes at or beyond it use drawFutureNode, and drawCursor
     * searches only below it.
     */
    private int nodeCount;
    /**
     * Cleared each frame and set only by showWaiting. It gates the tap flag given to
     * Animator.draw, so nodes and the id 2 control respond only outside scenes 2 and 3.
     */
    private boolean showHighlight;
    /**
     * At 0 the bottom of the map shows; larger values bring higher nodes down the screen.
     * clampScroll keeps it within 0..maxScroll.
     */
    public static int scrollY;
    /**
     * Counted down by updateScene; while it is above 0, sceneId cannot change. moveMarker sets 96
     * after reaching a node with no stars.
     */
    public static int pauseTimer;
    /**
     * Offsets from a node's position for its three star slots: left, centre (lower) and right.
     */
    private final int[][] starOffsets = new int[][]{
            {-25, 20},
            {0, 28},
            {25, 20}};

    /**
     * Node positions in map space, listed from the top of the map down; nodeX and nodeY read them
     * in reverse, so node 0 is the last row.
     */
    private static final int[][] pathPoints = new int[][]{
            {257, 5913}, {175, 5866}, {109, 5787}, {206, 5796}, {312, 5794},
            {392, 5716}, {404, 5633}, {317, 5573}, {251, 5604}, {171, 5670},
            {67, 5656}, {44, 5563}, {90, 5480}, {182, 5436}, {278, 5413},
            {255, 5349}, {162, 5292}, {155, 5202}, {194, 5128}, {293, 5106},
            {388, 5064}, {314, 4999}, {353, 4926}, {385, 4827}, {258, 4799},
            {160, 4755}, {215, 4693}, {289, 4660}, {382, 4636}, {436, 4558},
            {391, 4487}, {368, 4404}, {429, 4366}, {386, 4305}, {258, 4280},
            {134, 4266}, {50, 4209}, {54, 4108}, {73, 4031}, {165, 3982},
            {245, 3970}, {330, 3951}, {426, 3933}, {414, 3857}, {351, 3781},
            {249, 3770}, {157, 3752}, {64, 3682}, {158, 3600}, {261, 3553},
            {347, 3503}, {411, 3461}, {294, 3409}, {102, 3403}, {238, 3307},
            {389, 3278}, {291, 3182}, {185, 3133}, {157, 3061}, {307, 3041},
            {415, 3011}, {335, 2961}, {261, 2908}, {148, 2875}, {57, 2859},
            {110, 2786}, {116, 2716}, {210, 2660}, {367, 2632}, {434, 2540},
            {296, 2517}, {165, 2536}, {65, 2499}, {95, 2397}, {237, 2379},
            {386, 2342}, {394, 2231}, {275, 2238}, {149, 2255}, {46, 2206},
            {85, 2116}, {198, 2082}, {314, 2079}, {408, 2050}, {367, 1976},
            {253, 1955}, {139, 1956}, {60, 1878}, {130, 1834}, {265, 1838},
            {360, 1842}, {402, 1780}, {417, 1701}, {331, 1675}, {211, 1685},
            {85, 1662}, {76, 1581}, {169, 1547}, {282, 1541}, {384, 1482},
            {382, 1401}, {281, 1336}, {154, 1309}, {70, 1226}, {187, 1166},
            {322, 1184}, {418, 1134}, {318, 1060}, {253, 1006}, {149, 988},
            {56, 933}, {132, 861}, {269, 886}, {393, 849}, {335, 778},
            {192, 767}, {89, 690}, {176, 615}, {353, 622}, {417, 552},
            {360, 458}, {223, 448}, {110, 383}, {248, 327}, {389, 300},
            {326, 250}, {198, 240}, {95, 188}, {195, 125}, {303, 98},
            {404, 57}
    };

    /**
     * Background rows, as the note in drawSegments describes. The heights sum to 4200 (four rows
     * of 992 plus 232), which enter turns into maxScroll.
     */
    private static final int[][] segmentTable = new int[][]{
            {301, 992}, {302, 992}, {303, 992}, {304, 992}, {305, 232}};

    /**
     * Frame ids for the digits 0 to 9, handed to the GameUtil digit routines.
     */
    private static final int[] digitFrames = new int[]{
            306, 307, 308, 309, 310, 311, 312, 313, 314, 315};

    /**
     * Row 0 is for plain levels and row 1 for levels whose last entry starts with 3. Column 0 is
     * used for locked nodes when Config.useAnimator is off, and column 1 in every other case.
     */
    private final int[][] markerFrames = new int[][]{
            {317, 318}, {319, 320}
    };
    /**
     * Seven slots that stay null until createSprites fills them; drawMarkers calls a method on
     * each one.
     */
    com.rabbit.gbd.graphics.c.a[] markerSprites;
    /**
     * Phase for animatePulse, increased every frame and never reset here.
     */
    private float pulseTime;
    private float pulseScale;
    /**
     * Level screen whose board supplies the layouts that drawCursor passes on.
     */
    LevelScreen host;
    /**
     * Shared with LevelScreen through ScreenManager; enter clears it and each update advances it.
     */
    EffectManager effectManager;

    public GameScreen(EffectManager effectManager, LevelScreen levelScreen) {
        markerSprites = new com.rabbit.gbd.graphics.c.a[7];
        host = levelScreen;
        this.effectManager = effectManager;
    }

    private void onPrepare() {
    }

    private void onRefresh() {
    }

    public void enter() {
        GameState.clearFlag = 0;
        GameState.currentState = GameState.requestedState;
        levelData = LevelTable.getLevel(GameState.levelProgress);
        reachedNode = GameSave.findFreeSlot();
        pauseTimer = 0;
        maxScroll = 0;
        scrollY = 0;
        animOffset = 580;
        nodeCount = LevelTable.getAllLevels().length;

        // Sums the row heights: 4 x 992 + 232 = 4200. Subtracting 728 gives 3472, which the cap
        // then lowers to 3210.
        for (int k = segmentTable.length; k-- > 0; ) {
            maxScroll += segmentTable[k][1];
        }

        maxScroll -= 728;

        if (maxScroll > 3210) {
            maxScroll = 3210;
        }
        effectManager.clear();
        // Called with 0 only to apply the caps and to copy progress into GameState.levelProgress
        // before the targets are computed.
        addProgress(0);
        // scrollY is still 0 here, so the marker and its target land in map coordinates.
        updateTargets();
        Animator.reset();
        TouchQueue.resetBuffers();
        GameUtil.resetState();
        // Must run before the first update, because drawMarkers calls methods on every slot.
        createSprites();
        // With scrollY at 0, this puts the saved node at screen y 364. For progress 40 (row 90,
        // {360, 1842}), nodeY is -1114, so scrollY becomes 1478. For progress 0, nodeY is 671,
        // giving -307, which the clamp raises to 0.
        scrollY = -nodeY(GameSave.progress) + 364;
        clampScroll();
        GameUtil.setStage(1);
        updateScene();
        SoundPlayer.playBgm(false);
    }

    @Override
    public void update(float delta) {
        updateFrame();
    }

    /**
     * Order within a frame: input snapshot and timing first, then the scene branch and scrolling,
     * the render calls, tap handling and effects, and scene and screen changes last, so they act
     * after this frame's drawing.
     */
    private void updateFrame() {
        q.b().f();

        // Same lock as touch, so events pushed from the input side are not added while the queue
        // is being snapshotted.
        synchronized (this) {
            TouchQueue.snapshot();
        }

        GameUtil.updateFrameTiming();
        showHighlight = false;

        switch (GameState.sceneId) {
            case 2:
                moveMarker();
                break;
            case 3:
                runSpecialMode();
                break;
            default:
                showWaiting();
                break;
        }

        scrollStep();
        drawSegments();
        drawNodes();
        drawCursor();
        animatePulse();
        animateOffset();
        handleAction();
        drawMarkers();
        effectManager.update();
        EffectLayer.update();
        GameUtil.flushRedraw();

        SoundPlayer.playQueued();
        updateScene();
        checkSceneChange();
    }

    private void showWaiting() {
        showHighlight = true;
        // reachedNode ahead of the saved progress means the marker still has nodes to walk, so
        // stage 2 is requested.
        if (reachedNode > GameSave.progress) {
            GameUtil.setStage(2);
        }
    }

    private void runSpecialMode() {
        EndScreen.drawLevelInfo();
    }

    private void scrollStep() {
        // Dragging scrolls only in scene 1; the drag value is subtracted from scrollY and the
        // result is clamped.
        if (GameState.sceneId == 1) {
            GameUtil.updateTouch();
            scrollY -= GameUtil.currentDragValue();
            clampScroll();
        }
    }

    /**
     * Example: -307 becomes 0 and 3500 becomes 3210.
     */
    private void clampScroll() {
        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scrollY > maxScroll) {
            scrollY = maxScroll;
        }
    }

    private void drawSegments() {
        int top = scrollY;

        // Each row is a background frame and its height, stacked upward
        for (int n = 0; n < segmentTable.length; n++) {
            int h = segmentTable[n][1];
            int screenTop = top + 728;
            top -= h;

            // Skips rows whose screenTop is below 0 or more than one row height past 728. At
            // scrollY 0, row 0 gets 728 and is kept, while row 1 gets -264 and is skipped. At
            // scrollY 1000, row 0 gets 1728, above the limit of 1720, and row 1 gets 736.
            if ((screenTop < 0) || (screenTop > (728 + h))) {
                continue;
            }

            c_2.f.c(segmentTable[n][0], 240, screenTop, 0);
        }

        // Frame 305 is passed once more at a fixed map offset, scrollY - 3210, with last argument
        // 4, whether or not it is on screen.
        c_2.f.c(305, 240, scrollY - 3210, 4);
    }

    private void drawNodes() {
        // Restarts the 50-node budget of isNodeVisible for this frame.
        resetVisibleCount();

        // Nodes 0 to 86 are laid out however many levels exist; LevelTable only decides which
        // style each node uses.
        for (int n = 0; n <= 86; n++) {
            // Called before culling, so off-screen nodes also use up the budget.
            boolean visible = isNodeVisible(n);
            int px = nodeX(n);
            int py = nodeY(n);

            // Culls nodes whose screen y is outside -40..768.
            if ((py < -40) || (py > 768)) {
                continue;
            }

            if (n >= nodeCount) {
                drawFutureNode(visible, n, px, py, 1);
            } else {
                drawNode(visible, n, px, py, 1);
            }
        }
    }

    /**
     * Every future node gets frame markerFrames[0][1] and its number index+1; the visible flag is
     * not read.
     */
    private void drawFutureNode(boolean visible, int index, int x, int y, int t) {
        c_2.f.a(markerFrames[0][1], x, y, t, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
        GameUtil.drawDigits(index + 1, x + 1, y + 2, 12, 1, 5, digitFrames, t);
    }

    private void drawNode(boolean visible, int index, int x, int y, int t) {
        // Overwrites the shared levelData field.
        levelData = LevelTable.getLevel(index);
        // framePair is 1 when the level's last entry starts with 3; such nodes use the second frame pair
        // and show no number.
        int framePair = levelData[levelData.length - 1]  [0] == 3 ? 1 : 0;
        float scaleX = 1.0F;

        // Nodes up to the saved progress show stars and can be tapped. Animator.draw gets id
        // index+400, which handleAction turns back into a level index.
        if (index <= GameSave.progress) {
            c_2.f.c(markerFrames[framePair][1], x, y, t);
            Animator.draw(index + 400, markerFrames[framePair][1], 321, x, y, t, GameUtil.isTapReleased() & showHighlight);
            // The scale Animator reports for this node is reused as the x scale of its number.
            scaleX = Animator.getScaleX();

            // Star count from 0 to 3.
            int stars = GameSave.getStars(index);

            for (int i = 0; i < 3; i++) {
                // Slot i is filled when stars > i, so 2 stars gives filled, filled, empty.
                int frame = stars > i ? 323 : 324;
                c_2.f.c(frame, starOffsets[i][0] + x, starOffsets[i][1] + y, t);
            }
        } else if (Config.useAnimator) {
            Animator.draw(index + 400, markerFrames[framePair][1], 321, x, y, t, GameUtil.isTapReleased() & showHighlight);
        } else {
            c_2.f.c(markerFrames[framePair][0], x, y, t);
        }

        if (framePair == 0) {
            GameUtil.drawDigitsScaled(index + 1, x, y - 2, 12, 1, 5, digitFrames, t, 1.0F, scaleX, 1.0F);
        }
    }

    /**
     * Nodes with stars always pass. Others pass only while fewer than 50 have been admitted since
     * resetVisibleCount. drawNodes resets the count and drawCursor does not, so drawCursor
     * continues the same count.
     */
    private boolean isNodeVisible(int index) {
        if (GameSave.getStars(index) != 0) {
            return true;
        }

        if (visibleCount < 50) {
            visibleCount++;
            return true;
        }

        return false;
    }

    private int nodeX(int index) {
        return pathPoints[topIndex - index][0];
    }

    private int nodeY(int index) {
        // Flips map y, where larger is higher, into screen y and adds scrollY. At scrollY 0, node
        // 0 gives -57 + 728 = 671.
        return -pathPoints[topIndex - index][1] + 728 + scrollY;
    }

    private void drawCursor() {
        // Scans from reachedNode for the first level whose last entry starts with 3 and places
        // that board layout 10 below the node. The break stops the scan after one match.
        for (int i = reachedNode; i < nodeCount; i++) {
            levelData = LevelTable.getLevel(i);

            if (levelData[levelData.length - 1][0] != 3) {
                continue;
            }

            boolean visible = isNodeVisible(i);
            float px = nodeX(i);
            float py = nodeY(i);
            int[] frames = host.board.enemyPanel.getLayout(i);

            if (visible) {
                AnimationState.drawFrame(frames,
                        px,
                        py + (10.0F), 2, 1.0F, 1.0F, 1.0F,
                        1.0F, 0.5F, 0.5F, 0.0F, false, false);
            } else {
                AnimationState.drawFrame(frames,
                        px,
                        py + (10.0F), 2, 1.0F, 1.0F, 1.0F,
                        1.0F, 0.5F, 0.5F, 0.0F, false, false);
            }

            break;
        }
    }

    private void animateOffset() {
        // Adds the step GameUtil.approach returns for moving animOffset toward 0 with 40.
        animOffset += GameUtil.approach(animOffset, 0.0D, 40.0D);
        // Id 2 is the one handleAction routes to GameUtil.requestScreen(3).
        Animator.draw(2, 326, 327, animOffset, 728, 3, showHighlight);
    }

    private void moveMarker() {
        if (animOffset == 0) {
            // Nothing is left to walk, so stage 3 is requested.
            if (reachedNode <= GameSave.progress) {
                GameUtil.setStage(3);
            } else {
                // Moves 2 units per frame toward the target. From node 0 at (404, 671) to node 1
                // at (303, 630) the distance is about 109, so the walk takes about 54 frames.
                double angle = Math.atan2(targetY - currentY, targetX - currentX);
                currentX += (float) (2.0D * Math.cos(angle));
                currentY += (float) (2.0D * Math.sin(angle));

                // Snaps to the target when within 3 on both axes, then advances progress, saves,
                // and spawns effects at the screen position targetY + scrollY.
                if ((Math.abs(targetY - currentY) < 3.0F) && (Math.abs(targetX - currentX) < 3.0F)) {
                    currentX = targetX;
                    currentY = targetY;
                    addProgress(1);
                    GameSave.saveAll();
                    GameController.frames.addFullEntry(70, 0, 0, 0, (int) targetX, (int) (targetY + scrollY));
                    ParticleManager.getParticleAt(49, targetX, targetY + scrollY, 4);

                    // A node with no stars stops the walk: stage 3 is requested and pauseTimer
                    // holds the scene change at 96. Otherwise the next target is set and the walk
                    // continues.
                    if (GameSave.getStars(GameSave.progress) == 0) {
                        GameUtil.setStage(3);
                        pauseTimer = 96;
                    } else {
                        updateTargets();
                    }
                }
            }
        }
    }

    /**
     * Caps progress and reachedNode at 83, so only nodes 0..83 can be reached although 87 are laid
     * out. The result is mirrored into GameState.levelProgress.
     */
    private void addProgress(int n) {
        GameSave.progress += n;

        if (GameSave.progress >= 84) {
            GameSave.progress = 83;
        }

        if (reachedNode >= 84) {
            reachedNode = 83;
        }

        GameState.levelProgress = GameSave.progress;
    }

    private void animatePulse() {
        pulseTime += GameUtil.toFrameScaled(0.003F);
        // A triangle wave with period 0.2 in pulseTime, giving a scale between 0.9 and 1.0. At 0
        // it gives 1.0; at 0.05 it gives |0.05 - 0.1| - 0.1 + 1 = 0.95; at 0.1 it gives 0.9.
        pulseScale = Math.abs(pulseTime % 0.2F - 0.1F) - 0.1F + 1.0F;
        c_2.f.a(325, currentX, currentY + scrollY, 3, 1.0F, 1.0F, 1.0F, 1.0F,
                pulseScale, pulseScale, 0.0F, false, false);
    }

    private void updateTargets() {
        // Marker positions are kept world-relative (as at scrollY 0); drawing adds scrollY.
        currentX = nodeX(GameSave.progress);
        currentY = nodeY(GameSave.progress) - scrollY;

        if (GameSave.progress >= 86) {
            targetX = nodeX(GameSave.progress);
            targetY = nodeY(GameSave.progress) - scrollY;
        } else {
            targetX = nodeX(GameSave.progress + 1);
            targetY = nodeY(GameSave.progress + 1) - scrollY;
        }
    }

    private void handleAction() {
        // Ids 0 and 28 go to EndScreen.transition, 2 requests screen 3, and -1 means nothing to
        // do. Any other value is a node id: for example, 412 sets levelProgress 12 and requests
        // stage 3.
        switch (Animator.targetId) {
            case 0:
                EndScreen.transition(3, Animator.targetId);
                break;
            case 2:
                GameUtil.requestScreen(3);
                break;
            case 28:
                EndScreen.transition(3, Animator.targetId);
                break;
            case -1:
                break;
            default:
                GameState.levelProgress = Animator.targetId - 400;
                GameUtil.setStage(3);
        }
        // Reset so that each id is handled in one frame only.
        Animator.targetId = -1;
    }

    private void checkSceneChange() {
        // Fires whenever a screen change has been requested since enter copied requestedState into
        // currentState.
        if (GameState.requestedState != GameState.currentState) {
            onPrepare();
            GameController.engine.switchScene(GameState.requestedState);
        }
    }

    private void updateScene() {
        // While pauseTimer runs, sceneId keeps its old value even if GameState.state has changed.
        if (pauseTimer > 0) {
            pauseTimer -= GameUtil.toFrames(1);
        } else if (GameState.sceneId != GameState.state) {
            GameState.sceneId = GameState.state;

            switch (GameState.sceneId) {
                // Entering scene 3 loads the selected level and its parameters, then shuffles and
                // resets the host board before EndScreen.enterRight.
                case 3:
                    Board.loadLevel();
                    Board.loadLevelParams();
                    host.board.shuffleColors();
                    host.board.reset();
                    EndScreen.enterRight();
                    break;
                default:
                    break;
            }
        }
    }

    private void drawMarkers() {
        onRefresh();
        // Each sprite gets a fixed x and a y offset from scrollY, so all seven follow the map as
        // it scrolls.
        markerSprites[0].b(356.0F, scrollY - 852);
        markerSprites[1].b(112.0F, scrollY - 1612);
        markerSprites[2].b(435.0F, scrollY - 2011);
        markerSprites[3].b(63.0F, scrollY - 2400);
        markerSprites[4].b(405.0F, scrollY - 3358);
        markerSprites[5].b(204.0F, scrollY - 3730);
        markerSprites[6].b(152.0F, scrollY - 4823);
        c_2.f.c(344, 152, scrollY - 4823, 3);
    }

    private void createSprites() {
        // Emitter ids 50, 51 and 53 each fill two slots and 52 fills the last; every slot then
        // gets c(2).
        markerSprites[0] = ParticleManager.getParticleAt(50, 0.0F, 0.0F, 4);
        markerSprites[1] = ParticleManager.getParticleAt(50, 0.0F, 0.0F, 4);
        markerSprites[2] = ParticleManager.getParticleAt(51, 0.0F, 0.0F, 4);
        markerSprites[3] = ParticleManager.getParticleAt(51, 0.0F, 0.0F, 4);
        markerSprites[4] = ParticleManager.getParticleAt(53, 0.0F, 0.0F, 4);
        markerSprites[5] = ParticleManager.getParticleAt(53, 0.0F, 0.0F, 4);
        markerSprites[6] = ParticleManager.getParticleAt(52, 0.0F, 0.0F, 4);
        markerSprites[0].c(2);
        markerSprites[1].c(2);
        markerSprites[2].c(2);
        markerSprites[3].c(2);
        markerSprites[4].c(2);
        markerSprites[5].c(2);
        markerSprites[6].c(2);
    }

    private void resetVisibleCount() {
        visibleCount = 0;
    }

    @Override
    public boolean touch(MotionEvent event) {
        int x;
        int y;

        // Only down, move and up are queued, each under the lock that update uses for
        // TouchQueue.snapshot. The event is never reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();

            synchronized (this) {
                TouchQueue.pushPress(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x = (int) event.getX();
            y = (int) event.getY();

            synchronized (this) {
                TouchQueue.pushMove(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();

            synchronized (this) {
                TouchQueue.pushRelease(x, y);
            }
        }

        return false;
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // Back sets id 2 through Animator.setTarget; handleAction routes id 2 to
            // GameUtil.requestScreen(3) when Animator.targetId holds it.
            case KeyEvent.KEYCODE_BACK:
                Animator.setTarget(2);
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
