/*
 * Drives Streaks directly with kill times in milliseconds and checks the medals each kill returns,
 * the chain of quick kills and the streak of one life, plus Medal's own lookups and keys.
 */
package com.alrevia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StreaksTest {
    /**
     * Every fact is false, so only timing and counts decide the medals.
     */
    private static final Streaks.KillFacts PLAIN = new Streaks.KillFacts(false, false, false, false, false, false);

    @Test
    void chainWindowSlidesWithEachKill() {
        Streaks streaks = new Streaks();
        streaks.onKill(0, PLAIN);
        assertTrue(streaks.onKill(4000, PLAIN).contains(Medal.DOUBLE_KILL));
        // Each kill restarts the window: 8500 is 4500 ms after 4000, still in the chain.
        assertEquals(List.of(Medal.TRIPLE_KILL), streaks.onKill(8500, PLAIN));
        // 4501 ms after the last kill the chain breaks and starts again at 1.
        assertEquals(List.of(), streaks.onKill(13_001, PLAIN));
        assertEquals(1, streaks.chain());
    }

    @Test
    void spreesCountKillsOfOneLifeAndRampageFollowsPenta() {
        Streaks streaks = new Streaks();
        for (int i = 0; i < 4; i++) streaks.onKill(i * 10_000, PLAIN);
        // Four kills 10 s apart build the life's streak; the fifth earns Killing Spree and the
        // sixth nothing.
        assertEquals(List.of(Medal.KILLING_SPREE), streaks.onKill(40_000, PLAIN));
        assertEquals(List.of(), streaks.onKill(50_000, PLAIN));
        // Three quick kills bring the life to nine and the chain, begun again at 50 000, to four.
        for (int i = 1; i <= 3; i++) streaks.onKill(50_000 + i, PLAIN);
        // The life's tenth kill, the chain's fifth, earns Unstoppable and Penta Kill; a sixth
        // quick kill then earns Rampage.
        assertEquals(List.of(Medal.UNSTOPPABLE, Medal.PENTA_KILL), streaks.onKill(50_004, PLAIN));
        assertEquals(List.of(Medal.RAMPAGE), streaks.onKill(50_005, PLAIN));
    }

    @Test
    void firstBloodOnceUntilResetEvenAcrossDeath() {
        Streaks streaks = new Streaks();
        assertEquals(List.of(Medal.FIRST_BLOOD), streaks.onKill(0, PLAIN));
        streaks.onDeath();
        // A death does not give First Blood back; only reset does.
        assertEquals(List.of(), streaks.onKill(10_000, PLAIN));
        streaks.reset();
        assertEquals(List.of(Medal.FIRST_BLOOD), streaks.onKill(10_001, PLAIN));
    }

    @Test
    void deathEndsStreakAndChain() {
        Streaks streaks = new Streaks();
        streaks.onKill(0, PLAIN);
        streaks.onDeath();
        assertEquals(0, streaks.lifeStreak());
        // After a death the next kill starts a new chain even 100 ms later.
        assertFalse(streaks.onKill(100, PLAIN).contains(Medal.DOUBLE_KILL));
        assertEquals(1, streaks.chain());
    }

    @Test
    void medalsComeSortedByPriority() {
        Streaks streaks = new Streaks();
        // With all six facts true, the first kill's medals come in this fixed priority order.
        List<Medal> all = streaks.onKill(0, new Streaks.KillFacts(true, true, true, true, true, true));
        assertEquals(List.of(Medal.FIRST_BLOOD, Medal.SMASH, Medal.ONE_SHOT, Medal.LONGSHOT, Medal.CLUTCH,
                Medal.REVENGE, Medal.HEADSHOT), all);
    }

    @Test
    void medalRules() {
        assertNull(Medal.forMultiKill(1));
        assertEquals(Medal.RAMPAGE, Medal.forMultiKill(9));
        // Spree lookup gives Godlike at 25 and nothing at 16; multi-kill lookup gives nothing for
        // one kill and Rampage at nine.
        assertEquals(Medal.GODLIKE, Medal.forSpree(25));
        assertNull(Medal.forSpree(16));
        assertFalse(Medal.KILL.banner());
        assertEquals("alrevia.medal.first_blood", Medal.FIRST_BLOOD.translationKey());
    }
}
