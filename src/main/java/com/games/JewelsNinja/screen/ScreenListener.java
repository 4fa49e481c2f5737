/*
 * ScreenManager.init registers this object. a() and b() set the GameState fade flags that
 * HelpScreen waits on; b() also passes 0 to GameUtil.hideLayer, and a(int) acts only on 7.
 */
package com.games.JewelsNinja.screen;

import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.MoreGames.API.ah;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.g2d.k;

/**
 * Receives fade callbacks and keeps GameState.fadedIn and notifyEngine opposite.
 */
class ScreenListener implements com.rabbit.gbd.graphics.a.d, k {

    final ScreenManager manager;

    ScreenListener(ScreenManager outer) {
        manager = outer;
    }

    @Override
    public void a() {
        GameState.fadedIn = true;
        GameState.notifyEngine = false;
    }

    @Override
    public void a(int flag) {
        if (flag == 7)  {
            c_2.f.d();
            ah.a();
        }
    }

    @Override
    public void b() {
        GameState.notifyEngine = true;
        GameState.fadedIn = false;
        GameUtil.hideLayer(0);
    }
}
