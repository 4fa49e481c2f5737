package com.games.JewelsNinja.core;

import android.content.Context;

import com.games.JewelsNinja.DataFile;
import com.rabbit.gbd.c_2;

/**
 * The saved game, kept in one file of app storage: the furthest open map node, the stars won on
 * each node, the answer to the rating prompt and the two sound switches, one byte each: 4 bytes
 * (progress, rateAnswer, musicEnabled, soundEnabled), then the stars of the 87 map nodes 0..86.
 */
public class GameSave {

	/** Furthest open map node. */
	public static int progress;

	/** Answer to the rating prompt: 0 none yet, 1 rated, 3 never. */
	public static int rateAnswer;

	/** Mirrors c_2.e.a(), the music switch. */
	public static boolean musicEnabled = true;

	/** Mirrors c_2.e.b(), the sound effect switch. */
	public static boolean soundEnabled = true;

	/** Best star count 0..3 of each node. */
	private static int[] stars = new int[87];

	public static void setRateAnswer(int answer) {
		rateAnswer = answer;
	}

	public static int getStars(int node) {
		return stars[node];
	}

	/** Records a won level, keeping the best star count. */
	public static void setStars(int node, int count) {
		// Only a higher count replaces the record, so a weaker replay never lowers it.
		if (count > stars[node]) {
			stars[node] = count;
		}
	}

	/** The first node without stars. */
	public static int findFreeSlot() {
		// Gives 87, one past the last node, when every node has stars.
		for (int i = 0; i < 87; i++) {
			if (stars[i] == 0) {
				return i;
			}
		}
		return 87;
	}

	/** Reads the save file; without one every value keeps its default. */
	public static void load() {
		// Reset first so a missing file yields the defaults, not values left from an earlier load.
		progress = 0;
		rateAnswer = 0;
		musicEnabled = true;
		soundEnabled = true;
		stars = new int[87];

		DataFile file = new DataFile();
		if (!file.openInput((Context) c_2.a, "save.dat")) {
			return;
		}

		byte[] data = new byte[4 + 87];
		file.readBytes(data);
		file.closeInput();

		// Bytes read back signed, so every saved value must stay in 0..127 to round-trip.
		progress = data[0];
		rateAnswer = data[1];
		musicEnabled = data[2] != 0;
		soundEnabled = data[3] != 0;
		for (int i = 0; i < 87; i++) {
			stars[i] = data[4 + i];
		}
	}

	/** Takes the two switches from the engine, then writes the whole save file. */
	public static void saveAll() {
		// The engine holds the live switches; they are copied first so the file matches them.
		musicEnabled = c_2.e.a();
		soundEnabled = c_2.e.b();

		byte[] data = new byte[4 + 87];
		data[0] = (byte) progress;
		data[1] = (byte) rateAnswer;
		data[2] = (byte) (musicEnabled ? 1 : 0);
		data[3] = (byte) (soundEnabled ? 1 : 0);
		for (int i = 0; i < 87; i++) {
			data[4 + i] = (byte) stars[i];
		}

		DataFile file = new DataFile();
		if (file.openOutput((Context) c_2.a, "save.dat")) {
			file.writeBytes(data);
			file.closeOutput();
		}
	}
}
