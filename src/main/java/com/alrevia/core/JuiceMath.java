package com.alrevia.core;

import java.util.Locale;

/** Pure, render-free math helpers. */
public final class JuiceMath {
    private JuiceMath() {}

    /**
     * Signed angle from the player's facing to a world-space offset, in degrees, {@code [-180, 180)}.
     * {@code dx} is world {@code X}, {@code dz} is world {@code Z}; the target yaw is
     * {@code atan2(-dx, dz)} in degrees.
     */
    public static float screenAngle(float playerYaw, double dx, double dz) {
        // With atan2(-dx, dz), a target straight along +Z gives 0 and one along -X gives 90.
        double targetYaw = Math.toDegrees(Math.atan2(-dx, dz));
        return wrap((float) (targetYaw - playerYaw));
    }

    /** Wraps degrees into {@code [-180, 180)}. */
    public static float wrap(float degrees) {
        // Java % keeps the sign, so inputs are in (-360, 360) here. Example: 270 becomes -90.
        float d = degrees % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    /** Damage formatted for a number pop: integral for big or near-whole values, one decimal otherwise, optional hearts. */
    public static String formatDamage(float amount, boolean hearts) {
        float v = hearts ? amount / 2f : amount;
        String s;
        // Example: 4.97 prints "5", 4.5 prints "4.5", 12.4 prints "12".
        if (v >= 10f || Math.abs(v - Math.round(v)) < 0.05f) {
            s = Integer.toString(Math.round(v));
        } else {
            s = String.format(Locale.ROOT, "%.1f", v);
        }
        return hearts ? s + "\u2764" : s;
    }

    /** Back-out easing from 0 to 1 with the given overshoot. */
    public static float popScale(float t, float overshoot) {
        if (t >= 1f) return 1f;
        if (t <= 0f) return 0f;
        float c3 = overshoot + 1f;
        float x = t - 1f;
        // Example: overshoot 1.7 at t 0.8 gives about 1.06, a brief overshoot above 1.
        return 1f + c3 * x * x * x + overshoot * x * x;
    }

    /** Heartbeat BPM for a health fraction: 70 at or above the threshold, rising to 150 at zero. */
    public static float heartbeatBpm(float healthFraction, float threshold) {
        // Example: threshold 0.4 and fraction 0.2 give danger 0.5, so 110 BPM. A threshold of 0
        // divides by zero.
        float danger = 1f - Math.max(0f, Math.min(1f, healthFraction / threshold));
        return 70f + 80f * danger;
    }

    /** Opacity: fully opaque until {@code hold}, then linear to 0 at {@code life}. */
    public static float fade(float age, float hold, float life) {
        if (age <= hold) return 1f;
        if (age >= life) return 0f;
        return 1f - (age - hold) / (life - hold);
    }

    /** Multiplies the alpha channel of an ARGB color, clamping to {@code [0,1]}. */
    public static int withAlpha(int argb, float alpha) {
        // Alpha is truncated, so 255 * 0.5 becomes 127.
        int a = (int) (((argb >>> 24) & 0xFF) * Math.max(0f, Math.min(1f, alpha)));
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
