/*
 * Each update runs touch handling and then draw(). A press is checked only while no drag is
 * active. The press point and this selector's position, owner origin plus offset, are passed to
 * c_2.f.a, and a true result starts a drag from this selector through its owner.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.gameplay.TouchQueue;
import com.rabbit.gbd.c_2;

public class Selector {
    boolean visible;
    int slot;
    int offsetX;
    int offsetY;
    SelectionManager owner;

    final void update() {
        handleTouch();
        draw();
    }

    private void handleTouch() {
        if (SelectionManager.dragState == null && TouchQueue.isPressed()) {
            int touchX = TouchQueue.getPressX();
            int touchY = TouchQueue.getPressY();

            boolean hit = c_2.f.a(
                    touchX,
                    touchY,
                    2,
                    2,
                    2,
                    2,
                    244,
                    owner.originX + offsetX,
                    owner.originY + offsetY
            );

            if (hit) {
                owner.startDrag(this);
            }
        }
    }

    private void draw() {
        c_2.f.a(
                159,
                owner.originX + offsetX,
                owner.originY + offsetY,
                5,
                1f, 1f, 1f, 1f,
                0.8f, 0.8f,
                0f,
                false,
                false
        );
    }
}
