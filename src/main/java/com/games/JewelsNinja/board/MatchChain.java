/*
 * Shared record for one match: its leader gem, the gems expected and the gems collected so far.
 */
package com.games.JewelsNinja.board;

public class MatchChain {
    final MatchFinder owner;
    Gem leader;
    int matchedCount;
    int collected;

    public MatchChain(MatchFinder owner) {
        this.owner = owner;
        this.leader = null;
        this.matchedCount = 0;
        this.collected = 0;
    }
}
