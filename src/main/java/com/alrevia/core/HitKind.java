package com.alrevia.core;

/** How a landed hit should look and sound. */
public enum HitKind {
    /** Weak swing (below 85 % strength). */
    WEAK(0xFFB8B8B8, 0.8f),
    /** Full-strength non-crit hit. */
    NORMAL(0xFFFFFFFF, 1.0f),
    /** Hit dealt by one of our pets. */
    PET(0xFF7FE3FF, 0.8f),
    /** Shield block. */
    BLOCKED(0xFF6FA8FF, 1.0f),
    /** Critical hit. */
    CRIT(0xFFFFD84A, 1.25f),
    /** Projectile through the head band. */
    HEADSHOT(0xFFFFB020, 1.35f),
    /** Final blow to a living target. */
    KILL(0xFFFF3B3B, 1.5f);

    /** Default ARGB fill. */
    public final int color;
    /** Scale multiplier for this kind. */
    public final float size;

    /**
     * Size scales the drawn hit marker; KILL is largest at 1.5.
     */
    HitKind(int color, float size) {
        this.color = color;
        this.size = size;
    }
}
