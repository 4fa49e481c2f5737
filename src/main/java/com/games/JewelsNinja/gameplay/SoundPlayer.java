package com.games.JewelsNinja.gameplay;

import com.games.JewelsNinja.core.GameSave;
import com.rabbit.gbd.c_2;

/**
 * Music and sound effects through the engine's audio, gated by its two switches: c_2.e.a() for the
 * music, c_2.e.b() for the effects. Effects asked for during a frame are played together, each at
 * most once, by playQueued.
 */
public class SoundPlayer {

	/**
	 * Sound ids must be 0..31; a repeat request in one frame still plays once.
	 */
	private static final boolean[] queued = new boolean[32];

	private static boolean musicPlaying;

	/** Brings what plays in line with the switches: music off stops it, effects off drops the queue. */
	public static void applyVolumes() {
		if (!c_2.e.a()) {
			c_2.e.a(0); // the music stream, which GameUtil.toggleMusic stops as stream 0
			// Cleared so playBgm starts the track again once music is switched back on.
			musicPlaying = false;
		}
		if (!c_2.e.b()) {
			// Requests made before effects went off are dropped, so none play later.
			for (int i = 0; i < queued.length; i++) {
				queued[i] = false;
			}
		}
	}

	/**
	 * Pushes the saved switches into the engine. Its audio is new at each launch, so no music of
	 * an earlier launch in this process plays on it.
	 */
	public static void loadSoundConfig() {
		c_2.e.a(GameSave.musicEnabled);
		c_2.e.b(GameSave.soundEnabled);
		musicPlaying = false;
	}

	/** Starts the background music, or starts it over when restart is set; only while music is on. */
	public static void playBgm(boolean restart) {
		if (!c_2.e.a()) {
			return;
		}
		if (restart || !musicPlaying) {
			// Stream 0 is stopped first so the track starts from its beginning.
			c_2.e.a(0);
			c_2.e.playMusic(0); // the one background track
			musicPlaying = true;
		}
	}

	/** Asks for sound id at the end of this frame; only while effects are on. */
	public static void queueSound(int id) {
		if (c_2.e.b()) {
			queued[id] = true;
		}
	}

	/** Plays and clears the sounds asked for this frame. */
	public static void playQueued() {
		for (int i = 0; i < queued.length; i++) {
			if (queued[i]) {
				queued[i] = false;
				c_2.e.playSound(i);
			}
		}
	}
}
