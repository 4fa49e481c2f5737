/*
 * Keeps up to three selectors in a static array and the single static drag. update ticks each
 * non-null selector, then the drag. A selector that is hit calls startDrag, which builds a
 * DragController from its slot, visible flag and offsets only when no drag exists, so only one
 * drag runs at a time.
 */
package com.games.JewelsNinja.board;

public class SelectionManager {
    public static Selector[] selectors;
    public static DragController dragState;
    int originX;
    int originY;

    private final int modeIdle = 0;
    private final int modeSelect = 1;
    private final int modeHold = 2;
    private final int modeSwap = 3;
    private final int modeDrop = 4;
    private final int modeCancel = 5;

    private final int modeReset = 6;
    private final int modeLock = 5;

    private final int phaseStart = 0;

    private final int dragRange = 60;

    /**
     * Used when useAltSprite is false, indexed by spriteIndex. Index 0 is never used because
     * startDrag rejects slot 0.
     */
    final int[] spriteIds = {
            -1,
            159,
            161,
            162,
            163,
            164,
            165,
            166,
            610, 611
    };

    final int[] dimmedSpriteIds = {
            -1,
            166,
            167,
            183,
            191,
            159, 159
    };

    private final int kindThree = 3;
    private final int kindOne = 1;
    private final int kindTwo = 2;



    GameBoard game;

    public SelectionManager(GameBoard game) {
        this.game = game;
        // Replaces the static array, so the selectors of any earlier manager are dropped.
        selectors = new Selector[3];
        clear();
    }

    final void startDrag(Selector selector) {
        if (selector.slot == 0) {
            dragState = null;
            return;
        }
        if (dragState == null) {
            dragState = new DragController(this);
            dragState.spriteIndex = selector.slot;
            dragState.useAltSprite = selector.visible;
            dragState.drawX = selector.offsetX;
            dragState.drawY = selector.offsetY;
        }
    }

    public void clear() {
        selectors[0] = null;
        selectors[1] = null;
        selectors[2] = null;
        dragState = null;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public void update() {
        for (int i = 0; i < 3; i++) {
            if (selectors[i] != null) {
                selectors[i].update();
            }
        }
        if (dragState != null) {
            dragState.tick();
        }
    }

}
