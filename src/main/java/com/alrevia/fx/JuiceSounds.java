/*
 * Creates one variable-range sound event per effect when the class loads, and plays any of them as
 * a UI sound through the client sound manager, so pitch and volume are the only settings and the
 * player's position has no effect.
 */
package com.alrevia.fx;

import com.alrevia.AlreVia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;

/** UI juice sounds, independent of position and distance. */
public final class JuiceSounds {

    public static final SoundEvent HIT = event("hit");
    public static final SoundEvent HIT_CRIT = event("hit_crit");
    public static final SoundEvent HEADSHOT = event("headshot");
    public static final SoundEvent KILL = event("kill");
    public static final SoundEvent MEDAL = event("medal");
    public static final SoundEvent SPREE = event("spree");
    public static final SoundEvent BLOCKED = event("blocked");
    public static final SoundEvent HEARTBEAT = event("heartbeat");

    private JuiceSounds() {}

    private static SoundEvent event(String name) {
        // The event id comes from AlreVia.id for the given name; all eight constants above are
        // built this way during class initialisation.
        return SoundEvent.createVariableRangeEvent(AlreVia.id(name));
    }

    public static void play(SoundEvent sound, float pitch, float volume) {
        // Volumes at or below 0.001 are dropped before any sound instance is created, so a zero
        // configured volume, or one scaled down to nearly zero, stays silent at no cost.
        if (volume <= 0.001f) return;
        Minecraft mc = Minecraft.getInstance();
        // UI instance: no position/attenuation of the entity involved.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }
}
