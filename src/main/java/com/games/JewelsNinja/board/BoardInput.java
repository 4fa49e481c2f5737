package com.games.JewelsNinja.board;

import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.TouchQueue;

/**
 * Whether the board takes swaps, and what the finger is doing, read once a frame from the touch
 * snapshot.
 */
public class BoardInput {

	/** A finger is down. */
	public static boolean touching;
	/** The finger down has moved. */
	public static boolean dragging;

	/** In play, no bonus or result under way, limit not spent and goals not yet met. */
	public static boolean isEnabled() {
		return GameState.sceneId == 6 && TurnController.isIdle() && !TurnController.limitSpent()
				&& !TurnController.goalsMet();
	}

	/** Once a frame, after TouchQueue's snapshot. */
	public static void update() {
		// A new press clears any drag left over from the previous touch.
		if (TouchQueue.isPressed()) {
			touching = true;
			dragging = false;
		}
		if (TouchQueue.isMoved() && touching) {
			dragging = true;
		}
		// Release is checked last, so a press and a release in the same snapshot leave neither
		// flag set.
		if (TouchQueue.isReleased()) {
			touching = false;
			dragging = false;
		}
	}
}
