/*
 * Turns a run of matches into one combo effect. reset() zeroes the shared count and stamps both
 * times. playComboEffect is polled and queues one frames entry once the reported combo is at least
 * 5, the turn is idle and 1.5 seconds have passed since the last match; it then zeroes the count.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;

public class ComboCounter {
    /**
     * Static, so every instance reads and clears the same count.
     */
    static int comboCount;
    private long startTime;
    long lastComboTime;

    GameBoard board;

    public ComboCounter(GameBoard board) {
        this.board = board;
    }

    public void reset() {
        comboCount = 0;
        this.startTime = System.currentTimeMillis();
        this.lastComboTime = System.currentTimeMillis();
    }

    public void playComboEffect() {
        int combo = getComboCount();
        if (combo >= 5 && TurnController.isIdle()) {
            // The effect waits until 1.5 seconds after lastComboTime, which GemAnimator.scanChains
            // moves on with every match.
            if (System.currentTimeMillis()-lastComboTime>1500) {
                switch (combo) {
                    case 5:
                        GameController.frames.addEntry(37,0,0);
                        break;
                    case 6:
                        GameController.frames.addEntry(38,0,0);
                        break;
                    case 7:
                        GameController.frames.addEntry(39,0,0);
                        break;
                    case 8:
                        GameController.frames.addEntry(40,0,0);
                        break;
                    case 9:
                        GameController.frames.addEntry(41,0,0);
                        break;
                    // Any combo above 9 reuses entry 41.
                    default:
                        GameController.frames.addEntry(41,0,0);
                        break;
                }
                // Zeroing here stops the same combo from queueing its effect again on the next
                // poll.
                comboCount = 0;
            }
        }
    }

    public int getComboCount() {
        // Reports one less than the raw count and never below 0, so a raw count of 6 reports 5 and
        // picks entry 37.
        return comboCount>=1? comboCount-1:0;
    }
}
