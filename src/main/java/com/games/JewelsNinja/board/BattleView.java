/*
 * Contract for battle views: four positioned draw passes plus a queue pass, slot and row
 * coordinates, a per-frame tick, reset, and two status checks.
 */
package com.games.JewelsNinja.board;

public interface BattleView
{
    void drawTop(int x, int y, int a);

    int slotX(int index);

    void reset();

    void drawMid(int x, int y, int a);

    int rowOffset(int row);

    void tick();

    void drawBack(int x, int y, int a);

    void drawFront(int x, int y, int a);

    void drawQueue(int x, int y, int a);

    boolean isActive();

    boolean isIdle();
}
