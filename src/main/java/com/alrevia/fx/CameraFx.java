/*
 * Drives three short camera effects, an FOV punch, a random pitch/yaw shake and a roll tilt, from
 * static start times and peak amounts. punch, shake and hurt write that state, and onFov and
 * onAngles read it each frame. Each handler turns the age in milliseconds into an envelope, so
 * nothing needs per-tick updating. punch and hurt both feed shake, and reset zeroes every
 * amplitude.
 */
package com.alrevia.fx;

import com.alrevia.JuiceConfig;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.event.ViewportEvent;

public final class CameraFx {
    private static final RandomSource RANDOM = RandomSource.create();

    private static long punchStart;
    private static float punchAmount;
    private static long shakeStart;
    private static float shakeAmount;
    private static long rollStart;
    private static float rollAmount;

    private CameraFx() {}

    public static void punch(float strength) {
        // k folds the caller's strength into the config multiplier; e.g. strength 1 with
        // multiplier 1 gives punchAmount 0.018 and a 0.35 degree shake.
        float k = (float) (strength * JuiceConfig.CAMERA_PUNCH.get().doubleValue());
        if (!JuiceConfig.ENABLED.get() || k <= 0f) {
            return;
        }
        punchStart = Util.getMillis();
        // Capped so the FOV narrows by at most 6%, a cap reached once k is about 3.33 or more.
        punchAmount = Math.min(0.06f, 0.018f * k);
        shake(0.35f * k);
    }

    public static void shake(float degrees) {
        if (degrees <= 0f) {
            return;
        }
        long now = Util.getMillis();
        // A new shake replaces the running one only when it is stronger than what is left of it.
        // E.g. a 2 degree shake is at 0.5 after 80 ms, so a 0.4 request is ignored.
        float current = shakeAmount * decay(now - shakeStart, 160f);
        if (degrees > current) {
            shakeAmount = Math.min(3.0f, degrees);
            shakeStart = now;
        }
    }

    public static void hurt(float side, float damage) {
        // The vanilla damage tilt option is part of the product, so a player who sets it to 0 also
        // gets no roll or hurt shake.
        float k = (float) (JuiceConfig.HURT_SHAKE.get().doubleValue()
                * Minecraft.getInstance().options.damageTiltStrength().get().doubleValue());
        if (!JuiceConfig.ENABLED.get() || k <= 0f) {
            return;
        }
        rollStart = Util.getMillis();
        // Roll leans away from side, grows with damage and is clamped to ±5 degrees; e.g. side 1,
        // damage 4, k 1 gives -(1.2 + 1.4) = -2.6.
        rollAmount = Math.max(-5f, Math.min(5f, -side * (1.2f + damage * 0.35f) * k));
        shake(Math.min(2.2f, 0.25f + damage * 0.12f) * k);
    }

    /**
     * Quadratic ease-out from 1 at age 0 to 0 at lifeMs; e.g. 80 ms of 160 gives 0.25.
     */
    private static float decay(long ageMs, float lifeMs) {
        if (ageMs >= lifeMs) {
            return 0f;
        }
        float t = ageMs / lifeMs;
        return (1f - t) * (1f - t);
    }

    public static void onFov(ViewportEvent.ComputeFov event) {
        if (punchAmount <= 0f) {
            return;
        }
        long age = Util.getMillis() - punchStart;
        // Linear ramp to full over 25 ms, then decay over 140 ms, so the punch is spent at 165 ms
        // and cleared after 170.
        float env = age < 25L ? age / 25f : decay(age - 25L, 140f);
        if (age > 170L) {
            punchAmount = 0f;
            return;
        }
        // Multiplying by less than 1 narrows the FOV, a quick zoom-in; at peak 0.018 the FOV is
        // 98.2% of normal.
        event.setFOV(event.getFOV() * (1.0 - punchAmount * env));
    }

    public static void onAngles(ViewportEvent.ComputeCameraAngles event) {
        long now = Util.getMillis();
        // Each offset is uniform within ±s/2 degrees and rerolled every frame.
        float s = shakeAmount * decay(now - shakeStart, 160f);
        if (s > 0.001f) {
            event.setPitch(event.getPitch() + (RANDOM.nextFloat() - 0.5f) * s);
            event.setYaw(event.getYaw() + (RANDOM.nextFloat() - 0.5f) * s);
        }
        long rollAge = now - rollStart;
        // Roll eases in over 40 ms and decays over 280 ms, ending at 320 ms.
        if (rollAmount != 0f && rollAge < 320L) {
            float env = rollAge < 40L ? rollAge / 40f : decay(rollAge - 40L, 280f);
            event.setRoll(event.getRoll() + rollAmount * env);
        }
    }

    /**
     * Zeroing the amplitudes is enough, since every envelope multiplies by them.
     */
    public static void reset() {
        punchAmount = 0f;
        shakeAmount = 0f;
        rollAmount = 0f;
    }
}
