/*
 * Reads each FrameData record in GameController.frames, switches on its kind, and for most kinds
 * claims a slot from the shared EffectManager pool and fills that sprite's frame table, frame,
 * column, row, offsets, motion, scale or depth. Some kinds also queue a sound, turn board row and
 * column into screen coordinates, or change shared state (SpinEffect flags, GameBoard.bonusC).
 * Each spawn is guarded by a check for -1, so a full pool drops that sprite while the kind's sound
 * and state changes still happen. Kinds with no case are skipped and then lost when the list is
 * cleared at the end.
 */
package com.games.JewelsNinja.animation;

import com.games.JewelsNinja.FrameData;
import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.board.GameBoard;
import com.games.JewelsNinja.board.Gem;
import com.games.JewelsNinja.board.SkillBar;
import com.games.JewelsNinja.board.SpinEffect;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;

/* Turns queued frame events into effect sprites, then clears the queue. */
public class EventSpawner
{
	/**
	 * Each of the four tables holds eight values, matching the argument 8 that randomizeMotion
	 * passes to GameUtil.randomBelow. No sideways speed is zero, so a sprite given randomized
	 * motion always has some horizontal velocity.
	 */
	private static final float[] sideSpeeds = {-2.0f, -1.5f, -1.0f, -0.5f, 0.5f, 1.0f, 1.5f, 2.0f};										// choices for velX
	/**
	 * Every rise speed is negative, while every gravity value is positive, so vertical velocity
	 * and acceleration start with opposite signs.
	 */
	private static final float[] riseSpeeds = {-3.5f, -3.75f, -4.0f, -4.25f, -4.5f, -4.75f, -5.0f, -5.25f};							// choices for velY
	private static final float[] gravities = {0.12f, 0.125f, 0.13f, 0.135f, 0.14f, 0.145f, 0.15f, 0.155f};								// choices for accY
	private static final float[] driftOffsets = {-8.0f, -6.0f, -4.0f, -2.0f, 2.0f, 4.0f, 6.0f, 8.0f};										// choices for offsetX

	GameBoard board;
	/**
	 * Shared sprite pool: spawn returns an index into pool.sprites, or -1 when no slot is given,
	 * and every case checks for -1 before touching the sprite.
	 */
	EffectManager pool;
	
	public EventSpawner(EffectManager pool) { this.pool = pool; }
	
	/**
	 * Makes four independent picks, so velocity, gravity and drift are not tied to each other.
	 * Kinds 51, 53 and 54 call it once per sprite after the frame is set.
	 */
	private void randomizeMotion(Sprite s)
	{
		s.effects.velX = sideSpeeds[GameUtil.randomBelow(8)];
		s.effects.velY = riseSpeeds[GameUtil.randomBelow(8)];
		s.effects.accY = gravities[GameUtil.randomBelow(8)];
		s.offsetX = driftOffsets[GameUtil.randomBelow(8)];
	}
	
	public void processEvents()
	{
		FrameData ev;
		int kind, x, y, spawnX, spawnY, time, slot;
		
		// The size is read again in the loop's update step, so if the list grows while it is being
		// processed, the new records are handled in this same call.
		int count = GameController.frames.size();
		
		for(int i = 0; i < count; i++, count = GameController.frames.size())
		{
			ev = GameController.frames.get(i);
			
			kind = ev.getKind();
			
			x = ev.getX();
			y = ev.getY();
			
			// The event time is truncated to int, since it is only stored in sprite fields or used
			// as a table type.
			time = (int) ev.getTime();
			
			spawnX = ev.getPosX();
			spawnY = ev.getPosY();
			
			switch(kind)
			{
				// The sound is queued before spawning, so it plays even when the pool is full.
				// This kind stores its random levels in the motion fields offsetX, velX, velY and
				// accY, drawing each with randomBelow(5).
				case 2:
					SoundPlayer.queueSound(7);
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.pulseSets);
						pool.sprites[slot].frame = x;
						
						pool.sprites[slot].offsetX = EffectManager.radiusLevels[GameUtil.randomBelow(5)];
						pool.sprites[slot].effects.velX = EffectManager.scaleLevels[GameUtil.randomBelow(5)];
						pool.sprites[slot].effects.velY = EffectManager.offsetLevels[GameUtil.randomBelow(5)];
						pool.sprites[slot].effects.accY = EffectManager.ratioLevels[GameUtil.randomBelow(5)];
						// A coin flip mirrors the horizontal value, so both directions are
						// possible with the same magnitude.
						if(GameUtil.randomBelow(2) == 1) pool.sprites[slot].effects.velX = -pool.sprites[slot].effects.velX;
					}
					break;
				
				// Event x, y and time pass straight through as the sprite's frame, column and row.
				case 8:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.slashSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						pool.sprites[slot].row = time;
					}
					break;
				
				case 9:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.comboSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						pool.sprites[slot].effects.scaleX = 1.4f;
						pool.sprites[slot].effects.scaleY = 1.4f;
					}
					break;

				case 13:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.burstSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						pool.sprites[slot].row = time;
						// Same random offsetX formula as kind 83, which uses the same burst
						// frames.
						pool.sprites[slot].offsetX = GameUtil.randomBelow(180) + 10;
					}
					break;

				case 18:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blinkSets);
						pool.sprites[slot].effects.tintAlpha = 0;
					}
					break;
				
				case 19:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.sparkSets);
						// head towards the point (240, 700)
						float dx = 240 - pool.sprites[slot].effects.posX, dy = 700 - pool.sprites[slot].effects.posY;
						double angle = Math.atan2(dy, dx);
						// The int casts truncate toward zero. Spawning at (240, 380) gives dx 0
						// and dy 320, so the angle is pi/2, velX is 0 and velY is 8; with dx equal
						// to dy both become (int) 5.66 = 5, a speed of about 7.07 rather than 8.
						pool.sprites[slot].effects.velX = (int) (8.0 * Math.cos(angle));
						pool.sprites[slot].effects.velY = (int) (8.0 * Math.sin(angle));
					}
					break;

				case 21:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						// The frame table is chosen by the gem type carried in x.
						pool.sprites[slot].effects.setFrames(Gem.tableForType(x));
						pool.sprites[slot].effects.setAnimation(6);
					}
					break;

				case 22:
					// Here x is a board row and y a column. The converted row overwrites x and is
					// used as the spawn Y, so the event's own posX and posY are ignored.
					x = GameBoard.rowToY(x);
					spawnX = GameBoard.columnToX(y);
					SoundPlayer.queueSound(6);
					if((slot = pool.spawn(kind, spawnX, x)) != -1)
						pool.sprites[slot].effects.setFrames(FrameTables.dustSets);
					break;
					
				case 30:
					// Kinds 30 to 41 spawn at the fixed point (240, 364), ignore the event
					// position, raise depth by one and use x as the frame. They differ only in
					// frame table and sound.
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.shardSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 31:
					// A spin only starts in the play stage (6) and when none is running. The flag
					// is set before spawning, so it stays set even when no sprite gets a slot.
					if(GameState.sceneId == 6 && !SpinEffect.running)
					{
						SpinEffect.running = true;
						SpinEffect.phase = 2;
						SoundPlayer.queueSound(5);
						if((slot = pool.spawn(kind, 240, 364)) != -1)
						{
							pool.sprites[slot].effects.setFrames(FrameTables.flameSets);
							pool.sprites[slot].effects.depth++;
							pool.sprites[slot].frame = x;
						}
					}
					break;
					
				case 32:
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.splashSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 33:
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.ringSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 34:
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.starSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 37:
					// Kinds 37 to 41 all queue sound 11, unlike kinds 30 to 34.
					SoundPlayer.queueSound(11);
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.trailSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 38:
					SoundPlayer.queueSound(11);
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.glowSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 39:
					SoundPlayer.queueSound(11);
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.haloSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 40:
					SoundPlayer.queueSound(11);
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.beamSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 41:
					SoundPlayer.queueSound(11);
					if((slot = pool.spawn(kind, 240, 364)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.orbSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 51:
					SoundPlayer.queueSound(14);
					
					// Two sprites share the event position with frames x and x+1, each with its
					// own random motion. If the pool has one free slot, only the first appears.
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.chargeSets);
						pool.sprites[slot].frame = x + 0;
						randomizeMotion(pool.sprites[slot]);
					}
					
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.chargeSets);
						pool.sprites[slot].frame = x + 1;
						randomizeMotion(pool.sprites[slot]);
					}
					break;
					
				case 53:
					SoundPlayer.queueSound(13);
					// y is reused as a loop counter, overwriting the event value. The loop runs
					// once more than the drawn value, so a draw of 2 tries three spawns, each with
					// a random frame below 4.
					y = GameUtil.randomBelow(3);
					while(y >= 0)
					{
						if((slot = pool.spawn(53, spawnX, spawnY)) != -1)
						{
							pool.sprites[slot].effects.setFrames(FrameTables.releaseSets);
							pool.sprites[slot].frame = GameUtil.randomBelow(4);
							randomizeMotion(pool.sprites[slot]);
						}
						y -= 1;
					}
					break;
				
				case 54:
					SoundPlayer.queueSound(15);
					// Same counting as kind 53; the frame set is picked per sprite from
					// SkillBar.hasBonusSlot.
					y = GameUtil.randomBelow(3);
					while(y >= 0)
					{
						if((slot = pool.spawn(54, spawnX, spawnY)) != -1)
						{
							// The frame set is chosen per sprite, by the value of
							// SkillBar.hasBonusSlot at the moment that sprite spawns.
							if(SkillBar.hasBonusSlot)
								pool.sprites[slot].effects.setFrames(FrameTables.recoilSets);
							else
								pool.sprites[slot].effects.setFrames(FrameTables.impactSets);
						
							pool.sprites[slot].frame = GameUtil.randomBelow(4);
							randomizeMotion(pool.sprites[slot]);
						}
						y -= 1;
					}
					break;
				
				case 70:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.finishSets);
						pool.sprites[slot].effects.depth = 2;
					}
					break;
					
				case 71:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.endSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
					}
					break;
				
				case 80:
					// Outside the play stage (6) this kind is ignored.
					if(GameState.sceneId == 6)
					{
						if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
						{
							pool.sprites[slot].effects.setFrames(FrameTables.swingSets);
							pool.sprites[slot].frame = x;
							pool.sprites[slot].column = y;
							pool.sprites[slot].effects.depth++;
						}
					}
					break;
					
				case 81:
					if(GameState.sceneId == 6)
					{
						if(x == 10) y *= 2;
						// Only in the play stage (6). When x is 10 the amount counts twice, so y = 5
						// adds 10 to bonusC.
						GameBoard.bonusC = y + GameBoard.bonusC;
					}
					break;
				
				case 82:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blankSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						// The spawn point is also kept in offsetX and offsetY alongside the
						// sprite's position.
						pool.sprites[slot].offsetX = spawnX;
						pool.sprites[slot].offsetY = spawnY;
						// The particle index works out to time + 2, so an event time of 1 asks for
						// particle 3.
						pool.sprites[slot].image = ParticleManager.getParticleAt((time - 1) + 3, spawnX, spawnY, 4);
					}
					break;
				
				case 83:
					// Only y equal to 240 is jittered. Draws of 15 and 50 give y = 240 - 30 + 15 =
					// 225 and time = time - 40 + 50, i.e. time + 10; any other y and time pass
					// through unchanged.
					if(y == 240)
					{
						y -= 30;
						y += GameUtil.randomBelow(60);
						time = time - 40 + GameUtil.randomBelow(100);
					}
					
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.burstSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						pool.sprites[slot].row = time;
						pool.sprites[slot].offsetX = GameUtil.randomBelow(180) + 10;						
					}
					break;
				
				case 84:
					SoundPlayer.queueSound(22);
					// Kinds 84 and 85 spawn at (240, 380) with full horizontal scale and vertical
					// scale 0.
					if((slot = pool.spawn(kind, 240, 380)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.slashVariantSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].effects.scaleX = 1;
						pool.sprites[slot].effects.scaleY = 0;
					}
					break;
				
				case 85:
					SoundPlayer.queueSound(21);
					if((slot = pool.spawn(kind, 240, 380)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.bigSets);
						pool.sprites[slot].effects.depth++;
						pool.sprites[slot].effects.scaleX = 1;
						pool.sprites[slot].effects.scaleY = 0;
					}
					break;
				
				case 86:
					// x chooses the sound (471 picks 19, all other values 18) and also becomes the
					// sprite frame.
					if(x == 471) SoundPlayer.queueSound(19);
					else						 SoundPlayer.queueSound(18);
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blankSets);
						pool.sprites[slot].frame = x;
					}
					break;
				
				case 87:
					// x is the board row and y the column. Both index GameBoard.cells after
					// conversion, so they must lie inside the grid or the array access throws.
					spawnX = GameBoard.columnToX(y);
					spawnY = GameBoard.rowToY(x);
					
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blankSets);
						pool.sprites[slot].gem = GameBoard.cells[x][y];
						// The particle is requested at the converted screen position, not the
						// event's posX and posY.
						pool.sprites[slot].image = ParticleManager.getParticleAt(31, spawnX, spawnY, 4);
					}
					break;
				
				case 88:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.dashSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						pool.sprites[slot].row = GameUtil.randomBelow(2);
						pool.sprites[slot].offsetX = spawnX;
						pool.sprites[slot].offsetY = spawnY;
						// row gets a random pick from randomBelow(2), and the spawn point is
						// copied into the offsets as in kind 82.
						pool.sprites[slot].image = ParticleManager.getParticleAt(0, spawnX, spawnY, 4);
					}
					break;
				
				case 89:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blankSets);
						pool.sprites[slot].frame = x;
						// Kinds 89 and 90 raise depth by two, one more than the fixed-point kinds.
						pool.sprites[slot].effects.depth += 2;
					}
					break;
					
				case 90:
					SoundPlayer.queueSound(9);
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.guardSets);
						pool.sprites[slot].effects.depth += 2;
					}
					break;
					
				case 91:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blankSets);
						pool.sprites[slot].frame = x;
					}
					break;
					
				case 92:
					// Kinds 92 and 95 are the same except for the sound (6 here, 25 there). Both
					// take the gem at cells[row][column].
					SoundPlayer.queueSound(6);
					spawnX = GameBoard.columnToX(y);
					spawnY = GameBoard.rowToY(x);
					
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.crouchSets);
						pool.sprites[slot].gem = GameBoard.cells[x][y];
					}
					break;
					
				case 94:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.blankSets);
						pool.sprites[slot].frame = x;
						pool.sprites[slot].column = y;
						pool.sprites[slot].row = time;
						pool.sprites[slot].image = ParticleManager.getParticleAt(47, spawnX, spawnY, 4);
					}
					break;
					
				case 95:
					SoundPlayer.queueSound(25);
					spawnX = GameBoard.columnToX(y);
					spawnY = GameBoard.rowToY(x);
					
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						pool.sprites[slot].effects.setFrames(FrameTables.crouchSets);
						pool.sprites[slot].gem = GameBoard.cells[x][y];
					}
					break;
					
				case 96:
					if((slot = pool.spawn(kind, spawnX, spawnY)) != -1)
					{
						// Here the gem type comes from the event time and x is the frame. The
						// sprite gets velY -10 with accY 0.5 and a horizontal speed of 1.5, made
						// negative on a coin flip.
						pool.sprites[slot].effects.setFrames(Gem.tableForType(time));
						pool.sprites[slot].frame = x;
						pool.sprites[slot].effects.setAnimation(7);
						pool.sprites[slot].effects.velX = 1.5f;
						pool.sprites[slot].effects.velY = -10.0f;
						pool.sprites[slot].effects.accY = 0.5f;
						pool.sprites[slot].effects.depth++;
						if(GameUtil.randomBelow(2) == 1)
							pool.sprites[slot].effects.velX = -1.5f;
					}
					break;
			}
		}
		
		// Clearing after the loop drops every record, including kinds with no case and spawns that
		// found no slot, so nothing carries into the next call.
		GameController.frames.clear();
	}
}
