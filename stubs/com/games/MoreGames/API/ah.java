package com.games.MoreGames.API;

/** Stand-in for the ad SDK's event hook: records the call. */
public class ah {
    public static void a() { q.calls.add("ah"); }
}
