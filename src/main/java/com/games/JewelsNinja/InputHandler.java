/*
 * Contract for handlers of key presses, key releases, touches and delta updates.
 */
package com.games.JewelsNinja;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputHandler {
	
	boolean keyDown(int keyCode, KeyEvent event);
	
	boolean keyUp(int keyCode, KeyEvent event);
 
	boolean touch(MotionEvent event); 
	
	void update(float delta);
	
	
}
