package com.alrevia.core;

import java.util.Locale;

/** A reward worth mentioning in the kill feed / milestone banner. */
public enum Medal {
    /** Ordinary kill; never shown as a banner. */
    KILL(0, 0xFFFFFFFF, 0),
    /**
     * Icon indices may repeat; the multi-kill medals share one icon and differ only in color.
     */
    HEADSHOT(1, 0xFFFFC83D, 30),
    DOUBLE_KILL(2, 0xFFFF9A3D, 50),
    TRIPLE_KILL(2, 0xFFFF7A2E, 60),
    QUAD_KILL(2, 0xFFFF5530, 70),
    PENTA_KILL(3, 0xFFFF3355, 80),
    /** Six or more inside one chain. */
    RAMPAGE(3, 0xFFE02BFF, 90),
    LONGSHOT(4, 0xFF6FD8FF, 35),
    REVENGE(5, 0xFFFF4B4B, 32),
    CLUTCH(6, 0xFFFF6B8A, 34),
    FIRST_BLOOD(7, 0xFFE8282B, 40),
    /** Killed from full health in one hit. */
    ONE_SHOT(8, 0xFF9CF0FF, 36),
    /** A mace kill dealing at least 10 damage. */
    SMASH(9, 0xFFB9A7FF, 38),
    KILLING_SPREE(10, 0xFFFF8C1A, 85),
    UNSTOPPABLE(10, 0xFFFF4F1A, 95),
    GODLIKE(11, 0xFFFFE066, 100);

    /** Icon index. */
    public final int icon;
    public final int color;
    /** Sort order; higher comes first. */
    public final int priority;

    Medal(int icon, int color, int priority) {
        this.icon = icon;
        this.color = color;
        this.priority = priority;
    }

    public String translationKey() {
        return "alrevia.medal." + name().toLowerCase(Locale.ROOT);
    }

    public static Medal forMultiKill(int chain) {
        return switch (chain) {
            // A single kill in a chain earns no multi-kill medal.
            case 0, 1 -> null;
            case 2 -> DOUBLE_KILL;
            case 3 -> TRIPLE_KILL;
            case 4 -> QUAD_KILL;
            case 5 -> PENTA_KILL;
            default -> RAMPAGE;
        };
    }

    public static Medal forSpree(int streak) {
        return switch (streak) {
            case 5 -> KILLING_SPREE;
            case 10 -> UNSTOPPABLE;
            // Past 15 only the listed counts award Godlike; other counts earn no spree medal.
            case 15, 25, 50, 100 -> GODLIKE;
            default -> null;
        };
    }

    public boolean banner() {
        return this != KILL;
    }
}
