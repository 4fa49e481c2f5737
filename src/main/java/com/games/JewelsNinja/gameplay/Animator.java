package com.games.JewelsNinja.gameplay;

import com.rabbit.gbd.c_2;

/**
 * Buttons. draw() draws one and, when enabled, tests it against this frame's touches: a press on
 * it holds it (drawn smaller, with its pressed frame over it) until the touch is released, and a
 * release over it leaves its id in targetId for the screen to act on.
 */
public class Animator {

	/** Id of the button released over this frame (or set by a key); -1 for none. */
	public static int targetId = -1;

	/** Id of the button held down; -1 for none. */
	private static int pressedId = -1;

	/** Scale of the last button drawn. */
	private static float scaleX = 1.0F;

	public static void setTarget(int id) {
		targetId = id;
	}

	/** Leaves targetId to the screen that acts on it, which clears it at the end of its frame. */
	public static void reset() {
		pressedId = -1;
		scaleX = 1.0F;
	}

	public static float getScaleX() {
		return scaleX;
	}

	/**
	 * Call every frame the button shows; its hold ends here when a release is seen, or through
	 * reset().
	 */
	public static void draw(int id, int frame, int pressedFrame, int x, int y, int layer, boolean enabled) {
		if (enabled) {
			// Where enabled buttons overlap, the one drawn last takes the press.
			if (GameUtil.touchHitsRect(frame, x, y)) {
				pressedId = id;
			}
			if (GameUtil.releaseHitsRect(frame, x, y)) {
				targetId = id;
			}
		}

		// Read before the release check, so the release frame still draws the button pressed.
		boolean held = pressedId == id;
		if (TouchQueue.isReleased() && held) {
			pressedId = -1;
		}

		if (held) {
			scaleX = 0.9F;
			c_2.f.a(frame, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scaleX, scaleX, 0.0F, false, false);
			c_2.f.a(pressedFrame, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scaleX, scaleX, 0.0F, false, false);
		} else {
			scaleX = 1.0F;
			c_2.f.c(frame, x, y, layer);
		}
	}
}
