package com.alrevia.fx;

import com.alrevia.JuiceConfig;

import net.minecraft.Util;

/**
 * Brief freeze of the view on impact with a snappy recovery.
 *
 * Implemented on the render partial tick: while active, every frame reuses the partial tick that
 * was captured on entry. When a new tick starts during the stop, the frozen value snaps to 0
 * instead of rewinding.
 */
public final class HitStop {

    /**
     * Absolute end of the stop in Util.getMillis() time; 0 means inactive, which filter() checks
     * first.
     */
    private static long untilMs;
    /**
     * NaN marks "not captured yet"; the first filtered frame of a stop stores its partial tick
     * here.
     */
    private static float frozen = Float.NaN;
    private static float lastRaw;

    private HitStop() {}

    /** Activates the effect; the duration in ms is scaled by the configured strength (max 160 ms). */
    public static void trigger(float ms) {
        if (!JuiceConfig.on(JuiceConfig.HIT_STOP)) return;
        long length = Math.round(Math.min(160, ms * JuiceConfig.HIT_STOP_STRENGTH.get()));
        // Stops shorter than 8 ms are dropped, since they would last less than a typical frame.
        if (length < 8) return;
        long now = Util.getMillis();
        // Only extends, never shortens an active stop.
        if (now + length > untilMs) {
            // Clearing only when the previous stop has expired keeps the frozen value of an
            // ongoing stop when it is extended.
            if (now >= untilMs) frozen = Float.NaN;
            untilMs = now + length;
        }
    }

    /** Replaces the partial tick of this frame. */
    public static float filter(float realPartial) {
        if (untilMs == 0) return realPartial;
        long now = Util.getMillis();
        if (now >= untilMs) {
            untilMs = 0;
            frozen = Float.NaN;
            return realPartial;
        }
        if (Float.isNaN(frozen)) frozen = realPartial;
        else if (realPartial < lastRaw) frozen = 0f; // new tick within the stop: recovery snap
        lastRaw = realPartial;
        return frozen;
    }

    public static void reset() {
        untilMs = 0;
        frozen = Float.NaN;
    }
}
