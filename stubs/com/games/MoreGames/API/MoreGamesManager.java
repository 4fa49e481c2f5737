package com.games.MoreGames.API;

/** Stand-in for the cross-promotion manager: shows nothing, records what it was asked. */
public class MoreGamesManager {
    private static final MoreGamesManager instance = new MoreGamesManager();

    public boolean bannerShown;

    public static MoreGamesManager getInstance() { return instance; }

    public void showBanner() { bannerShown = true; }

    public void hideBanner() { bannerShown = false; }

    public static void onGameStart() { q.calls.add("gameStart"); }

    public static void setOfferShown(boolean shown) { q.calls.add("offer " + shown); }

    public static void setPopupShown(boolean shown) { q.calls.add("popup " + shown); }
}
