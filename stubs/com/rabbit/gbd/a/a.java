package com.rabbit.gbd.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.rabbit.gbd.c_2;
import com.rabbit.gbd.f.f;
import com.rabbit.gbd.utils.h;

/**
 * Stand-in for the engine's activity base: no surface, no GL. It sets the engine's services up
 * and runs the frame loop on the main looper (about every 16 ms while resumed): the listener's
 * e() before the first frame, then a() each frame; c() on pause and d() on a resume after one.
 */
public class a extends Activity {
    static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private f listener;
    private boolean created;
    private boolean resumed;
    private boolean pausedOnce;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed || listener == null) {
                return;
            }
            if (!created) {
                created = true;
                listener.e();
            }
            h.tick();
            listener.a();
            c_2.f.endFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public void a(Activity activity, f gameListener, int width, int height, int layers, int textureSize) {
        listener = gameListener;
        c_2.setUp(this, width, height);
        h.c();
    }

    /** Quits: finishes the activity. */
    public void i() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pausedOnce && listener != null) {
            listener.d();
        }
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        pausedOnce = true;
        handler.removeCallbacks(frame);
        if (listener != null) {
            listener.c();
        }
    }
}
