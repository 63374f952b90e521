/*
 * Drives HitStop directly on a fake clock: filter takes each frame's partial tick and returns the
 * one to render while a stop lasts.
 */
package com.alrevia.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrevia.JuiceConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.Util;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HitStopTest {
    /**
     * Milliseconds, shared by both tests and only ever advanced.
     */
    private static long now = 1_000;

    @BeforeEach
    void defaults() {
        JuiceConfig.SPEC.acceptConfig(TomlFormat.newConfig());
        // The game clock reads now in nanoseconds.
        Util.timeSource = () -> now * 1_000_000L;
        HitStop.reset();
    }

    @Test
    void holdsThePartialTickThenSnapsToZeroOnANewTickThenLets() {
        HitStop.trigger(40);
        assertEquals(0.3f, HitStop.filter(0.3f));
        now += 16;
        assertEquals(0.3f, HitStop.filter(0.62f));
        now += 16;
        // At 32 ms the tick falls below the held 0.3, a new tick, so 0 is returned.
        assertEquals(0f, HitStop.filter(0.1f));
        now += 16;
        // At 48 ms the 40 ms stop is over and ticks pass unchanged.
        assertEquals(0.42f, HitStop.filter(0.42f));
    }

    @Test
    void onlyExtendsAndDropsStopsUnder8Ms() {
        // A 7 ms stop is dropped: 4 ms later the tick passes unchanged.
        HitStop.trigger(7);
        HitStop.filter(0.3f);
        now += 4;
        assertEquals(0.4f, HitStop.filter(0.4f));
        HitStop.trigger(70);
        HitStop.filter(0.5f);
        // A shorter trigger does not cut the 70 ms stop, which still holds 0.5 at 40 ms.
        HitStop.trigger(25);
        now += 40;
        assertEquals(0.5f, HitStop.filter(0.9f));
    }
}
