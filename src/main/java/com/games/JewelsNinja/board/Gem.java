package com.games.JewelsNinja.board;

import com.games.JewelsNinja.animation.AnimationState;
import com.games.JewelsNinja.animation.FrameTables;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.ParticleManager;

/**
 * One piece on the board. type: 1..6 colours, 7, 8 colour bomb, 9 chain piece, 10 merged piece.
 * action: 0 none, 1 explode matching, 2/3 line clears, 4 countdown, 5 colour bomb. stage: 0 fall,
 * 1/2 slide, 3 rest, 4 swap, 5 scheduled (countdown), 6 dying. tickCount holds the match bits
 * (0x2/0x4 runs, 0x8, 0x10/0x20/0x40/0x80 make action 2/3/1/5, 0x100 swapped, 0x200 removed,
 * 0x800 in a chain).
 */
public class Gem {

    /** The six colours, in the order colorOrder starts from. */
    public static final int[] typeIds = {1, 2, 3, 4, 5, 6};

    GameBoard board;
    public AnimationState body;
    public TileState motion;
    public MatchChain anchor;
    public PowerupState emitter;

    public int type;
    public int action;
    public int stage;
    public int countdown;
    public int tickCount;
    /** When moveMode is set, the gem takes action moveMode once timer has run out. */
    public int timer;
    public int moveMode;
    public int animIndex;
    /** Score per gem; raised for gems cleared by specials. */
    public int scoreValue;
    public boolean finished;
    /** A hidden gem is skipped by gravity for one frame. */
    public boolean visible;

    private com.rabbit.gbd.graphics.c.a effect;

    public Gem(GameBoard board, int x, int y, int type, int stage, boolean visible) {
        this.board = board;
        body = new AnimationState();
        body.posX = x;
        body.posY = y;
        // Above the cell background (0), below the cell overlays (2).
        body.depth = 1;
        // TileState takes board.gemAnimator, so the board must create it before any gem is built.
        motion = new TileState(board.gemAnimator);
        anchor = null;
        emitter = null;
        action = 0;
        countdown = 0;
        tickCount = 0;
        timer = 0;
        moveMode = 0;
        animIndex = 0;
        scoreValue = 20;
        finished = false;
        this.visible = visible;
        this.stage = stage;
        // setType comes last because it fills body's frames and, for type 8, uses
        // board.powerupController.
        setType(type);
    }

    /** Colour gems. */
    public static boolean isSolid(int type) {
        return type >= 1 && type <= 6;
    }

    /** Colour gems, the only ones a match turns into a special. */
    public static boolean isMovable(int type) {
        return type >= 1 && type <= 6;
    }

    /** Types a removal leaves in place (only the cell is hit). */
    public static boolean staysOnRemoval(int type) {
        return type == 7;
    }

    /** Types the player cannot pick up for a swap. */
    public static boolean isUnswappable(int type) {
        return type == 7 || type == 10;
    }

    /** Types that never make a line. */
    public static boolean makesNoLine(int type) {
        return type == 7 || type == 8 || type == 10;
    }

    /** Anything but a colour gem: never reshuffled, never a colour target. */
    public static boolean isNonColour(int type) {
        // Also true for 0 and negative types, not only for 7 and up.
        return type < 1 || type > 6;
    }

    public static boolean isCollectible(int action) {
        return action != 0;
    }

    /** Pieces the spreading bonus cell must not take over. */
    public static boolean blocksSpread(int type) {
        // True for 7, 8, 9, 10 and any higher type.
        return type > 6;
    }

    public static int[][] tableForType(int type) {
        switch (type) {
            case 1:
                return FrameTables.stillSets;
            case 2:
                return FrameTables.walkSets;
            case 3:
                return FrameTables.runSets;
            case 4:
                return FrameTables.jumpSets;
            case 5:
                return FrameTables.attackSets;
            case 6:
                return FrameTables.hurtSets;
            case 7:
                return FrameTables.deathSets;
            case 8:
                return FrameTables.idleSets;
            case 9:
                return FrameTables.spinSets;
            case 10:
                return FrameTables.fallSets;
            default:
                // Any type outside 1..10, 0 included, gets the blank frames.
                return FrameTables.blankSets;
        }
    }

    /**
     * While alive the frame is held on the entry for the action (entry 1 plain, 2 action 1,
     * 5 action 4); at stage 6 the frames play through once and the gem is finished.
     */
    public void update() {
        // The countdown runs only while the gem is scheduled (stage 5).
        if (stage == 5 && countdown > 0) {
            countdown -= GameUtil.toFrames(1);
            if (countdown < 0) {
                countdown = 0;
            }
        }
        if (moveMode != 0) {
            // A large frame step can take timer below 0. It is clamped, the delayed action is
            // applied once, and moveMode is cleared so it does not fire again.
            timer -= GameUtil.toFrames(1);
            if (timer <= 0) {
                timer = 0;
                setAction(moveMode);
                moveMode = 0;
            }
        }
        if (stage == 6) {
            body.flags &= ~0x4000;
            body.update();
            if (body.finished) {
                finished = true;
            }
        } else {
            // The frame follows action but is capped below lastFrame. With action 4 and lastFrame
            // 3, frame 2 is shown.
            body.frameIndex = Math.min(action, body.lastFrame - 1);
            body.flags |= 0x4000;
            body.update();
        }
        body.render();
    }

    /** Winds down the effect the gem started, if any. */
    public void stopEffect() {
        if (effect != null) {
            effect.c(0.0F);
            // Cleared so that a second call does nothing.
            effect = null;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    /** Type 8 also gets its colour-bomb state (and action 5). */
    public void setType(int type) {
        this.type = type;
        body.setFrames(tableForType(type));
        if (type == 8) {
            // Every call of setType(8) attaches the colour-bomb state again.
            board.powerupController.attachState(this);
        }
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /** Restarts the frame playback, e.g. when a falling gem lands. */
    public void resetFrame() {
        body.setAnimation(body.animationIndex);
    }

    /** The break effect of the given colour (1..10), started where the gem is. */
    public void spawnEffect(int colour) {
        // The old effect is wound down first, so a gem holds at most one effect.
        stopEffect();
        // Colours 1..10 map to particle ids 18..27.
        effect = ParticleManager.getParticleAt(17 + colour, getX(), getY(), body.depth + 1);
    }

    public float getX() {
        return body.posX;
    }

    public float getY() {
        return body.posY;
    }
}
