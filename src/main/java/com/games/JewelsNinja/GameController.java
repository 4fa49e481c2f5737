/*
 * Implements f by delegating to a static ScreenManager: key and touch events pass straight to it,
 * a() calls updateDelta, e() calls init, and c() and d() set GameState.paused and
 * GameState.resumed around calls into h.
 */
package com.games.JewelsNinja;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.board.GameTimer;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.screen.ScreenManager;
import com.rabbit.gbd.f.f;
import com.rabbit.gbd.utils.h;

import javax.microedition.khronos.opengles.GL10;

 
public class GameController implements f

{
	
	public GameController(){
		super();
		// engine and frames are static, so each new controller replaces the instances other
		// classes read through GameController.
		engine = new ScreenManager();

		frames = new FrameList();
		
		// Seeded from System.nanoTime(), so random sequences differ between runs.
		com.rabbit.gbd.math.c.c.setSeed(System.nanoTime());
	
	}
	
	public static ScreenManager engine;
 
	public static FrameList frames;
	
	public boolean keyDown(int keyCode, KeyEvent event) 
	{
		return engine.keyDown(keyCode, event);
	}
 
	public boolean touch(MotionEvent event) 
	{			
		// map screen coordinates to the engine's virtual resolution
		event.setLocation(
				com.rabbit.gbd.c_2.b.a(event.getX()), 
			    com.rabbit.gbd.c_2.b.b(event.getY()));
 
	    return engine.touch(event);
	}
 
	@Override
	public void a(GL10 gl, int width, int height) 
	{	
	}

	@Override
	public void a() 
	{
		engine.updateDelta();

	}
	
	@Override
	public void c() 
	{
		GameState.paused = true;
	 
		h.b();
	}

	@Override
	public void d() 
	{
		// The timer is synchronized before the resumed flag is raised.
		GameTimer.syncTimer();
		
		GameState.resumed = true;	 
		h.c();

		try{
		  Thread.sleep(6);
		} catch (InterruptedException e) { e.printStackTrace(); } 
	}

	@Override
	public void b() {	}
	
	@Override
	public void e() 
	{		
		engine.init();
	 
		com.rabbit.gbd.utils.c.a(false);
	}
	
	public boolean keyUp(int keyCode, KeyEvent event) 
	{	
		return engine.keyUp(keyCode, event);
	}
}
