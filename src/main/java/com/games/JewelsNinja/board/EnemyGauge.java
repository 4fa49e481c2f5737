/*
 * Runs one enemy's sprite and health bar on behalf of its EnemyPanel, which calls update once per
 * frame from tick. update advances the sprite, then handles the current animation index as a
 * state, then renders the sprite and draws the bar. Index 0 waits for the timer, which tickDown
 * lowers, and index 1 plays the alerts and rearms the timer. applyDamage switches to index 2, or
 * to 3 once health reaches zero, and index 3 sets finished so the panel releases the gauge. The
 * constructor also writes the theme's pattern set into the panel's layout, which the panel's draw
 * methods read.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.animation.AnimationState;
import com.games.JewelsNinja.core.Config;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.rabbit.gbd.c_2;

public class EnemyGauge
{
	final EnemyPanel owner;
	AnimationState sprite;
	boolean finished;
	boolean skipNext;
	boolean bonusActive;
	boolean started;
	boolean warned;
	int health;
	int themeIndex;
	int maxHealth;
	int timer;
	int timerMax;
	/**
	 * Ratio of health to maxHealth, clamped to 0..1; it starts at 1 and changes only in
	 * applyDamage.
	 */
	float fraction;

    /**
     * Frame ids queued as alert entries during animation 1; -1 means that entry is skipped.
     */
    int iconA;
	int iconB;
	int iconC;

    /**
     * Low-health effect, created at most once when fraction first falls to 0.3 or less, and
     * dropped by release.
     */
    com.rabbit.gbd.graphics.c.a anim;

    public EnemyGauge(EnemyPanel owner)
	{
		this.owner = owner;
		this.themeIndex = Config.toThemeIndex(GameState.levelProgress);
		this.finished = false;
		this.skipNext = false;
		this.bonusActive = false;
		this.started = false;
		this.warned = false;
		this.health = 0;
		this.maxHealth = 0;
		this.timer = 0;
		this.timerMax = 0;
		this.fraction = 1.0f;
		
		// timerMax is still 0 here, so timer stays 0; EnemyPanel.reset overwrites both from level
		// data right after construction.
		resetTimer();
		sprite = new AnimationState();
		sprite.posX = 240;
		sprite.posY = 120;
		sprite.depth = 1;
		// EnemyPanel.layout is null until this runs, and the panel's draw methods index layout[4],
		// so no panel drawing can happen before a gauge is built.
		owner.layout = owner.allPatterns[this.themeIndex];
		sprite.setFrames(owner.layout);
	}
	final void update()
	{
		// Spawns the entry particle only on the first update, at the panel's fixed slot position.
		if (!started)
		{
			started = true;
			ParticleManager.getParticleAt(34, owner.slotX(0), owner.rowOffset(0), 4);
		}
		
		sprite.update();
		handleState();
		sprite.render();
		drawGauge();
	}
	
	private void handleState()
	{
		switch (sprite.animationIndex)
		{
		case 0:
			warned = false;
			if (timer > 0)
			{
				// Between loops of animation 0, bonusActive is re-rolled and is set only when
				// randomBelow(5) returns 1; while it is set, frame layout[4][1] is shown as
				// layout[4][2].
				if (bonusActive && sprite.currentFrame == owner.layout[4][1])
				{
					sprite.currentFrame = owner.layout[4][2];
				}
				if (sprite.finished)
				{
					bonusActive = false;
					if (GameUtil.randomBelow(5) == 1)
					{
						bonusActive = true;
					}
				}
			}
			else
			{
				// An expired timer (zero or below) starts animation 1 only once the board is idle,
				// so this can wait several frames.
				if (GameBoard.isIdle())
                {
                    sprite.setAnimation(1);
                }
			}
			
			break;
			
		case 1:
			GameBoard.swapPending = false;
			// Alerts can start from frame 3 on, and warned limits them to once per attack; state 0
			// clears warned for the next one.
			if (sprite.frameIndex >= 3)
			{
				playAlerts();
			}
			if (sprite.finished)
			{
				resetTimer();
				sprite.setAnimation(0);
			}
			
			break;
			
		case 2:
			if (sprite.finished)
			{
				sprite.setAnimation(0);
			}
			
			break;
			
		case 3:
			// skipNext swallows exactly one update in state 3, so finished is set one frame later.
			if (skipNext)
			{
				skipNext = false;
				return;
			}
			
			// After this update the panel's tick sees finished and releases the gauge; this call
			// still renders the sprite and bar once more.
			finished = true;
            SoundPlayer.queueSound(29);
            ParticleManager.getParticleAt(34, owner.slotX(0), owner.rowOffset(0), 4);
			
			break;
		}
	}
	
	private void playAlerts()
	{
		if (!warned)
		{
			warned = true;
			
			SoundPlayer.queueSound(27);
			// Reads the panel's current gauge, which is this object when the call comes from the
			// panel's tick.
			if (owner.gauge.iconA != -1)
			{
				GameController.frames.addFullEntry(91, owner.gauge.iconA, 0, 0, owner.slotX(0), owner.rowOffset(0) + 50);
			}
			if (owner.gauge.iconB != -1)
			{
				GameController.frames.addFullEntry(91, owner.gauge.iconB, 0, 0, owner.slotX(0), owner.rowOffset(0) + 50);
			}
			if (owner.gauge.iconC != -1)
			{
				GameController.frames.addFullEntry(91, owner.gauge.iconC, 0, 0, owner.slotX(0), owner.rowOffset(0) + 50);
			}
		}
	}
	
	/**
	 * Calls b() on the effect and drops it, so a second call does nothing.
	 */
	final void release()
	{
		if (anim != null)
		{
			anim.b();
			anim = null;
		}
	}
	
	private void resetTimer()
	{
		timer = timerMax;
	}
	
	private void drawGauge()
	{
		// Draws the bar background, then the filled part with image 650 above 30% and image 652 at
		// or below it.
		c_2.f.c(651, 200, 10, 5);
		
		if (fraction > 0.3f)
		{
			GameUtil.drawClippedImage(650, 200, 10, 5, fraction);
		}
		else
		{
			GameUtil.drawClippedImage(652, 200, 10, 5, fraction);
		}
	}
	
	/**
	 * timer may go below zero, and state 0 treats any value of zero or less as expired.
	 */
	public void tickDown()
	{
		timer--;
	}
	
	public void applyDamage(int gemType, int amount)
	{
		// Damage counts only in game mode 3 and while the battle's enemy panel still has a gauge.
		if (GameBoard.gameMode == 3 && owner.battle.enemyPanel.gauge != null)
		{
			SoundPlayer.queueSound(28);
			sprite.setAnimation(2);
			
			// special gem types deal extra damage
			if (gemType == 10) amount += 3;
            if (gemType == 11) amount += 1;
			
			health -= amount;
			if (health <= 0)
			{
				sprite.setAnimation(3);
			}
			
			ParticleManager.getParticleAt(35 + themeIndex, owner.slotX(0), owner.rowOffset(0), 4);
			
			// health itself is not clamped, so it can go negative. For example, maxHealth 20 and
			// health 5 give 0.25, which is at most 0.3, so the bar switches image and the
			// low-health effect spawns if none exists.
			fraction = (float)health / owner.gauge.maxHealth;
			if (fraction > 1.0f) fraction = 1.0f;
			if (fraction < 0) fraction = 0;
			
			if (fraction <= 0.3f && anim == null)
			{
				anim = ParticleManager.getParticleAt(33, owner.slotX(0), owner.rowOffset(0) + 50, 4);
			}
		}
	}
}
