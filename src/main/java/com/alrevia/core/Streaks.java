package com.alrevia.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-only kill-streak state machine, driven by the player's own kills. A spree survives the chain
 * timer but dies with the player.
 *
 * <p>Facts that need game knowledge are resolved by {@link CombatTracker} and passed in as
 * {@link KillFacts}; everything here is pure and works on plain longs.
 */
public final class Streaks {
    public static final long CHAIN_WINDOW_MS = 4500;

    /** Facts gathered for the kill being evaluated. */
    public record KillFacts(boolean headshot, boolean longshot, boolean revenge, boolean clutch,
                            boolean oneShot, boolean smash) {}

    /**
     * Half of MIN_VALUE keeps nowMs - lastKillMs from overflowing on the first kill while staying
     * far outside the chain window.
     */
    private long lastKillMs = Long.MIN_VALUE / 2;
    private int chain;
    private int lifeStreak;
    private boolean firstBloodTaken;

    /**
     * Registers a kill and returns the medals earned, sorted by priority (highest first).
     *
     * <p>Multi-kills count consecutive kills inside {@link #CHAIN_WINDOW_MS}; every kill from the
     * sixth in one chain on earns Rampage.
     */
    public List<Medal> onKill(long nowMs, KillFacts f) {
        // Each kill within 4500 ms of the previous one extends the chain; the window slides with
        // every kill, so a long chain can span much more than 4500 ms.
        chain = (nowMs - lastKillMs <= CHAIN_WINDOW_MS) ? chain + 1 : 1;
        lastKillMs = nowMs;
        lifeStreak++;

        List<Medal> medals = new ArrayList<>();
        Medal spree = Medal.forSpree(lifeStreak);
        if (spree != null) medals.add(spree);
        Medal multi = Medal.forMultiKill(chain);
        if (multi != null) medals.add(multi);
        // First blood is awarded once until reset, and survives the player's death.
        if (!firstBloodTaken) {
            firstBloodTaken = true;
            medals.add(Medal.FIRST_BLOOD);
        }
        if (f.smash()) medals.add(Medal.SMASH);
        if (f.oneShot()) medals.add(Medal.ONE_SHOT);
        if (f.longshot()) medals.add(Medal.LONGSHOT);
        if (f.clutch()) medals.add(Medal.CLUTCH);
        if (f.revenge()) medals.add(Medal.REVENGE);
        if (f.headshot()) medals.add(Medal.HEADSHOT);

        // Stable sort: medals of equal priority keep the order they were added.
        medals.sort((a, b) -> Integer.compare(b.priority, a.priority));
        return medals;
    }

    /** Player death: life streak and chain end. */
    public void onDeath() {
        lifeStreak = 0;
        chain = 0;
    }

    /** Clears all state, including first blood. */
    public void reset() {
        // Also clears lastKillMs, so the next kill starts a new chain.
        onDeath();
        firstBloodTaken = false;
        lastKillMs = Long.MIN_VALUE / 2;
    }

    public int lifeStreak() {
        return lifeStreak;
    }

    public int chain() {
        return chain;
    }
}
