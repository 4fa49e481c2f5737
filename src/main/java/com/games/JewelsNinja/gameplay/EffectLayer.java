package com.games.JewelsNinja.gameplay;

import com.rabbit.gbd.c_2;

/**
 * The per-frame hook run after a screen's drawing: steps and draws the engine's live particle
 * effects.
 */
public class EffectLayer {

	public static void update() {
		// This steps the effects as well, so call it once per frame.
		c_2.g.b();
	}
}
