/*
 * Holds one frame record: a kind, an x/y pair, a time, and a separate posX/posY pair, set in bulk
 * and read through getters.
 */
package com.games.JewelsNinja;

public class FrameData {

	private int kind = 0;
	private int x = 0;
	private int y = 0;
	private long time = 0;
	
	private int posX = 0;
	private int posY = 0;

	public int getKind() {
		return kind;
	}

	/**
	 * Leaves time and the spawn position untouched.
	 */
	public void setKindPos(int type, int x, int y) {
	
		this.kind = type;
		this.x = x;
		this.y = y;
		
	}
	
	public void setAll(int type,  int x, int y, int dura, int posX, int posY) {
	
		this.kind = type;
		this.x = x;
		this.y = y;
		// The int duration widens into the long time field.
		this.time = dura;
		this.posX = posX;
		this.posY = posY;
		
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public long getTime() {
		return time;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}
}
