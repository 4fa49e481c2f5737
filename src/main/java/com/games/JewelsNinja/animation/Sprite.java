/*
 * Plain state for one sprite owned by an EffectManager: grid cell, pixel offset, alpha, selection,
 * gem, image, and its own AnimationState.
 */
package com.games.JewelsNinja.animation;

import com.games.JewelsNinja.board.Gem;

public class Sprite
{
	final EffectManager owner;
	int slot;
	int frame;
	int column;
	int row;
	float offsetX;
	float offsetY;
	float alpha;
	boolean selected;
	Gem gem;
	com.rabbit.gbd.graphics.c.a image;
	AnimationState effects;
	

	public Sprite(EffectManager em)
	{
		owner = em;
		// A new sprite starts with slot -1 and alpha 0, so it begins fully transparent.
		slot = -1;
		frame = 0;
		column = 0;
		row = 0;
		offsetX = 0.0F;
		offsetY = 0.0F;
		alpha = 0.0F;
		selected = false;
		gem = null;
		image = null;
		effects = new AnimationState();
	}
}
