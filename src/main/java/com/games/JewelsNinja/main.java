package com.games.JewelsNinja;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.core.Config;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.a.a;

/**
 * Android activity that builds the GameController, passes it to the setup call inherited from a,
 * and routes key and touch input to it. Config.useSystemKeys decides whether keys go to default
 * activity handling or to the controller.
 */
public class main extends a
{
   private GameController controller;


	
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

	    controller = new GameController();
		a(main.this, controller, 480, 800, 
	              2, 2048); 

         com.rabbit.gbd.c_2.e.a(1, 10, 40);
         com.rabbit.gbd.c_2.h.a(2000, 4, 50);
    	 com.rabbit.gbd.c_2.g.a(30, 300);
    	 
		  q.a(this, false);
		  q.a();
		  q.e();


	}

    @Override 
     public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(Config.useSystemKeys){ 
    		return super.onKeyDown(keyCode, event);
    	}
    	else 
    	    return controller.keyDown(keyCode, event);    	
     } 
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events always go to the controller, whatever Config.useSystemKeys says.
		return controller.touch(event);
	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    if(Config.useSystemKeys)
		return super.onKeyUp(keyCode, event);
	else
	    return controller.keyUp(keyCode, event);
	}
	@Override
    protected void onPause() {
	    // isFinishing separates a final pause from a temporary one, choosing q.j() or q.h() before
	    // the superclass runs.
	    if(this.isFinishing()){
		    q.j();
		} else {
			q.h();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// q.i() runs before super.onResume().
		q.i();
		super.onResume();
	}
}
