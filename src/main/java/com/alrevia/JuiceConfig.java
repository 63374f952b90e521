/*
 * Builds the client config spec once, in the static initializer, and exposes each entry as a
 * public static handle that other classes read. Entries are grouped into named sections, each
 * opened with push and closed with pop, and SPEC is built only after the last section closes. The
 * three enums hold the choices for number mode, number unit and target bar position. on() joins
 * any boolean entry with the master switch.
 */
package com.alrevia;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client config. Every effect can be switched individually. */
public final class JuiceConfig {

    /**
     * Set as the last step of the static block; AlreVia registers it as the CLIENT config.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Master switch, read through on() together with each individual boolean.
     */
    public static final ModConfigSpec.BooleanValue ENABLED;

    public static final ModConfigSpec.BooleanValue HIT_MARKERS;
    public static final ModConfigSpec.DoubleValue HIT_MARKER_SCALE;
    public static final ModConfigSpec.BooleanValue HIT_SOUNDS;
    public static final ModConfigSpec.DoubleValue HIT_VOLUME;

    public static final ModConfigSpec.BooleanValue DAMAGE_NUMBERS;
    public static final ModConfigSpec.EnumValue<NumberMode> NUMBER_MODE;
    public static final ModConfigSpec.EnumValue<NumberUnit> NUMBER_UNIT;
    public static final ModConfigSpec.DoubleValue NUMBER_SCALE;
    public static final ModConfigSpec.BooleanValue NUMBER_STACKING;
    public static final ModConfigSpec.BooleanValue HEAL_NUMBERS;

    public static final ModConfigSpec.BooleanValue KILL_FEED;
    public static final ModConfigSpec.IntValue KILL_FEED_SIZE;
    public static final ModConfigSpec.IntValue KILL_FEED_SECONDS;

    public static final ModConfigSpec.BooleanValue MEDALS;
    public static final ModConfigSpec.DoubleValue MEDAL_VOLUME;

    public static final ModConfigSpec.BooleanValue TARGET_BAR;
    public static final ModConfigSpec.EnumValue<BarPosition> TARGET_BAR_POSITION;

    public static final ModConfigSpec.BooleanValue DAMAGE_DIRECTION;
    public static final ModConfigSpec.BooleanValue HIT_STOP;
    public static final ModConfigSpec.DoubleValue HIT_STOP_STRENGTH;
    public static final ModConfigSpec.DoubleValue CAMERA_PUNCH;
    public static final ModConfigSpec.DoubleValue HURT_SHAKE;
    public static final ModConfigSpec.BooleanValue IMPACT_FRAMES;

    public static final ModConfigSpec.BooleanValue LOW_HEALTH;
    public static final ModConfigSpec.DoubleValue LOW_HEALTH_THRESHOLD;
    public static final ModConfigSpec.DoubleValue HEARTBEAT_VOLUME;

    /**
     * defineEnum stores these choices by constant name, so renaming a constant stops a saved value
     * from matching.
     */
    public enum NumberMode { MINE, ALL }
    public enum NumberUnit { HEALTH, HEARTS }
    public enum BarPosition { BELOW_CROSSHAIR, TOP }

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Defined before any push, so it sits at the top level of the config and not in a section.
        ENABLED = b.comment("Master switch for every Combat Juice effect.")
                .define("enabled", true);

        // Every entry until the matching pop lands in the hitMarkers section, so the scale entry's
        // full path is hitMarkers.hitMarkerScale.
        b.push("hitMarkers");
        HIT_MARKERS = b.comment("Shooter-style X at the crosshair when you land a hit (yellow = crit, gold = headshot, red = kill).")
                .define("hitMarkers", true);
        // Has no comment in the file; the default is 1.0 and the allowed range is 0.25 to 3.0.
        HIT_MARKER_SCALE = b.defineInRange("hitMarkerScale", 1.0, 0.25, 3.0);
        HIT_SOUNDS = b.comment("Crisp hit, crit, headshot and kill-confirm sounds.")
                .define("hitSounds", true);
        HIT_VOLUME = b.defineInRange("hitVolume", 0.8, 0.0, 2.0);
        // Assigns the final field declared below the static block; Java allows this assignment by
        // simple name before the declaration, and this is the only place it is set.
        PET_HITS = b.comment("Your tamed pets' hits also count (softer markers, kills go to the feed).")
                .define("petHits", true);
        b.pop();

        b.push("damageNumbers");
        DAMAGE_NUMBERS = b.comment("Floating damage numbers.")
                .define("damageNumbers", true);
        // Defaults to MINE, which limits numbers to damage dealt by the player or their pets.
        NUMBER_MODE = b.comment("MINE: only damage you (or your pets) deal. ALL: every entity around you.")
                .defineEnum("numberMode", NumberMode.MINE);
        NUMBER_UNIT = b.comment("HEALTH points (a heart is 2) or HEARTS.")
                .defineEnum("numberUnit", NumberUnit.HEALTH);
        NUMBER_SCALE = b.defineInRange("numberScale", 1.0, 0.25, 3.0);
        NUMBER_STACKING = b.comment("Rapid ticks on the same target (fire, poison, fast weapons) add up into one number.")
                .define("numberStacking", true);
        HEAL_NUMBERS = b.comment("Green numbers when an entity you fought heals.")
                .define("healNumbers", false);
        b.pop();

        b.push("killFeed");
        KILL_FEED = b.comment("Kill feed in the top-right corner with the weapon used.")
                .define("killFeed", true);
        // Integer ranges: the feed holds 1 to 10 entries, default 5, and each entry lasts 1 to 30
        // seconds, default 6.
        KILL_FEED_SIZE = b.defineInRange("killFeedSize", 5, 1, 10);
        KILL_FEED_SECONDS = b.defineInRange("killFeedSeconds", 6, 1, 30);
        MEDALS = b.comment("Medal banners: Double Kill, Headshot, Longshot, Revenge, Killing Spree...")
                .define("medals", true);
        MEDAL_VOLUME = b.defineInRange("medalVolume", 0.7, 0.0, 2.0);
        b.pop();

        b.push("targetBar");
        TARGET_BAR = b.comment("Fighting-game health bar of the last thing you hit, with a trailing damage chip.")
                .define("targetBar", true);
        TARGET_BAR_POSITION = b.defineEnum("targetBarPosition", BarPosition.BELOW_CROSSHAIR);
        b.pop();

        b.push("feel");
        DAMAGE_DIRECTION = b.comment("Red arcs around the crosshair pointing at whoever is hurting you.")
                .define("damageDirection", true);
        HIT_STOP = b.comment("A few milliseconds of freeze-frame on crits and kills, like fighting games.")
                .define("hitStop", true);
        // Range 0.0 to 2.5, default 1.0, with no comment written to the file.
        HIT_STOP_STRENGTH = b.defineInRange("hitStopStrength", 1.0, 0.0, 2.5);
        CAMERA_PUNCH = b.comment("FOV punch and micro shake when you hit something. 0 turns it off.")
                .defineInRange("cameraPunch", 1.0, 0.0, 3.0);
        HURT_SHAKE = b.comment("Camera kick towards the hit when you get hurt (also scaled by vanilla's Damage Tilt).")
                .defineInRange("hurtShake", 1.0, 0.0, 3.0);
        IMPACT_FRAMES = b.comment("One-frame manga impact flash on epic kills (mace smashes, one-shots of big mobs). Contains a brief flash.")
                .define("impactFrames", true);
        b.pop();

        b.push("lowHealth");
        LOW_HEALTH = b.comment("Pulsing red vignette and heartbeat when your health is low.")
                .define("lowHealth", true);
        // Worked example: the default 0.30 with a max health of 20 puts the threshold at 6 health
        // points.
        LOW_HEALTH_THRESHOLD = b.comment("Fraction of max health.")
                .defineInRange("lowHealthThreshold", 0.30, 0.05, 0.90);
        HEARTBEAT_VOLUME = b.defineInRange("heartbeatVolume", 0.8, 0.0, 2.0);
        b.pop();

        // Runs after every define and the final pop, so the spec holds all the sections and
        // entries above.
        SPEC = b.build();
    }

    public static final ModConfigSpec.BooleanValue PET_HITS;

    /**
     * ENABLED is checked first and short-circuits: with enabled false and hitMarkers true this
     * returns false without reading hitMarkers.
     */
    public static boolean on(ModConfigSpec.BooleanValue value) {
        return ENABLED.get() && value.get();
    }

    /**
     * Private constructor, so the class is only a holder of static config handles.
     */
    private JuiceConfig() {}
}
