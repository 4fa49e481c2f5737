/*
 * Holds one skill slot's type, level, charges, pending amount and draw scale for its SkillBar.
 */
package com.games.JewelsNinja.board;

public class SkillSlot {
	final SkillBar owner;
	int type;
	int level;
	int charges;
	int pending;
	float scale;

	public SkillSlot(SkillBar owner) {
		this.owner = owner;
		this.type = -1;
		this.level = -1;
		this.charges = 0;
		this.pending = 0;
		this.scale = 1.0F;
	}
}
