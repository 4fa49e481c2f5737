/*
 * Per-gem powerup data that PowerupController reads and writes through Gem.emitter: the target
 * colour (-1 until assigned), the removal timer and the accumulated score.
 */
package com.games.JewelsNinja.board;

public class PowerupState {

        final PowerupController owner;

        public int target;
        public int timer;
        public int stage;
        public int score;
        public int gemType;

        public PowerupState(PowerupController owner, Gem piece) {
            this.owner = owner;
            this.target = -1;
            this.timer = 0;
            this.stage = 1;
            this.score = 0;
        }
}
