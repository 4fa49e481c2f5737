/*
 * Plays frame-table animations and integrates simple motion for one sprite. Each table row holds a
 * duration followed by frame ids. setFrames and setAnimation pick a row, and update advances the
 * frame counter and then moves the sprite. render passes the current frame with position, tint,
 * scale and flip to c_2.f.a. The static helpers instead pick a frame from the global
 * GameState.stateTicks, so they need no per-object state.
 */
package com.games.JewelsNinja.animation;

import com.rabbit.gbd.c_2;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;

public class AnimationState {

	public boolean visible;

	public boolean finished;
	public boolean flipX;
	public boolean flipY;
	public int animationIndex;
	public int currentFrame;
	public int frameIndex;
	public int lastFrame;
	public int frameDuration;
	public int tickAccumulator;
	public int flags;
	public int tickCount;
	public int depth;
	public float posX;
	public float posY;
	public float velX;
	public float velY;

	public float accX;

	public float accY;

	public float offsetX;
	public float offsetY;
	public float scaleX;
	public float scaleY;
	public float rotation;
	public float tintRed;
	public float tintGreen;
	public float tintBlue;
	public float tintAlpha;
	/**
	 * Must be set through setFrames before update, since advanceFrame and setAnimation both index
	 * into it.
	 */
	public int[][] animations = null;

	// element 0 is the frame duration, the rest are the frame ids
	public static int selectFrame(int[] a) {
		int ticks = GameState.stateTicks;
		int duration = a[0];
		int frameStep = ticks / duration;
		// Example: flashFrames {3,135,136,137,136} at tick 10 gives step 3, then 3 % 4 = 3, index
		// 4, frame 136; an a[0] of zero throws on the division.
		return a[(frameStep % (a.length - 1) + 1)];
	}

	public static void drawFrame(int[] a, float x, float y, int z, float r,
			float g, float b, float al, float sx, float sy, float rot,
			boolean flipX, boolean flipY) {
		int ticks = GameState.stateTicks;
		int duration = a[0];
		int frameStep = ticks / duration;
		c_2.f.a(a[(frameStep % (a.length - 1) + 1)],
				x, y, z, r, g, b, al, sx, sy, rot, flipX, flipY);
	}

	public AnimationState() {
		reset();
	}

	public void setFrames(int[][] frames) {
		animations = frames;
		setAnimation(animationIndex);
	}

	public void reset() {
		visible = true;
		finished = false;
		tickCount = 0;
		flags = 0;
		animationIndex = 0;
		currentFrame = 0;
		frameIndex = 0;
		lastFrame = 0;
		tickAccumulator = 0;
		depth = 0;
		posX = 0f;
		posY = 0f;
		velX = 0f;
		velY = 0f;
		accX = 0f;
		accY = 0f;
		offsetX = 0f;
		offsetY = 0f;
		scaleX = 1f;
		scaleY = 1f;
		rotation = 0f;
		tintRed = 1f;
		tintGreen = 1f;
		tintBlue = 1f;
		tintAlpha = 1f;
		flipX = false;
		flipY = false;
	}

	public void setAnimation(int idx) {
		animationIndex = idx;
		flags = 0x0;
		tickAccumulator = 0;
		frameIndex = 0;
		frameDuration = animations[idx][0];
		lastFrame = animations[idx].length - 1;
	}

	public void update() {
		advanceFrame();
		moveStep();
	}

	public final void advanceFrame() {
		finished = false;
		// flag 0x4000 holds the current frame
		if ((flags & 0x4000) == 0) {
			tickAccumulator += GameUtil.toFrames(1);
			// Subtracting rather than zeroing keeps any overshoot for the next frame; finished is
			// true only on the call that wraps back to frame 0.
			if (tickAccumulator >= frameDuration) {
				tickAccumulator -= frameDuration;
				frameIndex++;
				if (frameIndex >= lastFrame) {
					frameIndex = 0;
					finished = true;
				}
			}
		}
		currentFrame = animations[animationIndex][frameIndex + 1];
	}

	public final void moveStep() {
		// flag 0x1000 freezes the velocity, flag 0x2000 freezes the position
		if ((flags & 0x1000) == 0) {
			// Velocity is updated before position, so the move below already uses this step's
			// velocity.
			velX += GameUtil.toFrameScaled(accX);
			velY += GameUtil.toFrameScaled(accY);
		}
		if ((flags & 0x2000) == 0) {
			posX += GameUtil.toFrameScaled(velX);
			posY += GameUtil.toFrameScaled(velY);
		}
	}

	public void render() {
		if (visible) {
			c_2.f.a(currentFrame,
					posX + offsetX, posY + offsetY, depth, 
					tintRed, tintGreen, tintBlue, tintAlpha,
					scaleX, scaleY,
					rotation, flipX, flipY);
		}
	}
}
