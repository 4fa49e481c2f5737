package com.games.MoreGames.API;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/** Stand-in for the ad SDK's entry points: shows nothing, records the calls by name. */
public class q {
    public static final List<String> calls = new ArrayList<>();

    /** The cross-promotion overlay the map steps each frame. */
    public static class Overlay {
        public int frames;

        public void f() { frames++; }
    }

    private static final Overlay overlay = new Overlay();

    public static void a(Activity activity, boolean test) { calls.add("init"); }

    public static void a() { calls.add("a"); }

    public static void e() { calls.add("e"); }

    public static void j() { calls.add("finish"); }

    public static void h() { calls.add("pause"); }

    public static void i() { calls.add("resume"); }

    public static void a(boolean on) { calls.add("a " + on); }

    public static void a(int value) { calls.add("a " + value); }

    public static void c() { calls.add("c"); }

    public static Overlay b() { return overlay; }
}
