/*
 * Keeps one hit target in static state and draws a health bar for it that fades out. onHit picks
 * or refreshes the target and sets the trailing chip, its hold time and the shake, while onKill
 * marks it dead. render reads live health each frame, moves the chip toward it, and clears the
 * target once VISIBLE_MS passes with no new hit. Hitting a different entity replaces the target,
 * and reset drops it.
 */
package com.alrevia.fx;

import com.alrevia.JuiceConfig;
import com.alrevia.core.JuiceMath;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Health bar for the last living thing you hit, shown top-center (or under the
 * crosshair). Purely visual: the real health is read live each frame while the
 * target is loaded and alive.
 */
public final class TargetBar {
    /**
     * Counted from the last hit or kill: the bar fades over the final 500 ms, and past this age
     * render clears the target.
     */
    private static final float VISIBLE_MS = 3500f;

    /**
     * A value of -1 means no target, so render returns early.
     */
    private static int entityId = -1;
    private static Component name = Component.empty();
    private static long lastHit;
    private static float chip = -1f;        // trailing health that eases down
    /**
     * Absolute time in milliseconds before the chip may start draining toward the current health.
     */
    private static long chipHold;
    private static long shakeStart;
    private static float shakeAmount;
    private static boolean dead;
    private static float lastShown = -1f;
    private static long lastFrame;

    private TargetBar() {}

    /** Client-side hit. {@code healthBefore} seeds the trail on a fresh target so it doesn't rush down from max. */
    public static void onHit(LivingEntity target, float healthBefore, float damage) {
        if (!JuiceConfig.on(JuiceConfig.TARGET_BAR)) return;
        long now = Util.getMillis();
        if (target.getId() != entityId) {
            entityId = target.getId();
            chip = healthBefore;
            lastShown = healthBefore;
        } else if (chip < 0) {
            chip = healthBefore;
        }
        name = target.getDisplayName();
        lastHit = now;
        // Each hit pauses the drain for 380 ms, so the lost slice stays visible briefly.
        chipHold = now + 380;
        dead = target.getHealth() <= 0f;
        float max = Math.max(1f, target.getMaxHealth());
        // Shake scales with the damage share of max health, e.g. 5 damage on 20 max gives 2.5,
        // capped at 3 from 30% of max. The 1f floor avoids dividing by zero.
        shakeAmount = Math.min(3f, damage / max * 10f);
        shakeStart = now;
    }

    /** The tracked mob just died — keep the bar up and flag it rather than vanish instantly. */
    public static void onKill(LivingEntity target) {
        if (target.getId() == entityId) {
            dead = true;
            lastHit = Util.getMillis();
        }
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (entityId < 0) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.level == null) return;
        long now = Util.getMillis();
        float age = now - lastHit;
        if (age > VISIBLE_MS) {
            entityId = -1;
            chip = -1f;
            return;
        }

        // When the entity is not loaded, the lookup fails the instanceof checks and the final
        // branch draws an empty bar sized to the chip.
        Entity e = mc.level.getEntity(entityId);
        float max;
        float health;
        if (e instanceof LivingEntity le && !dead) {
            max = Math.max(1f, le.getMaxHealth());
            health = Math.max(0f, le.getHealth());
            lastShown = health;
        } else if (e instanceof LivingEntity le) {
            max = Math.max(1f, le.getMaxHealth());
            health = 0f;
        } else {
            // Not a loaded living entity: hold the last bar, drained, rather than vanish.
            max = Math.max(1f, chip);
            health = 0f;
        }

        // Capped at 100 ms so a long gap between frames, or the first frame with lastFrame still
        // 0, cannot drain the whole chip at once.
        float dt = Math.min(100f, now - lastFrame);
        lastFrame = now;

        // Trailing chip: jumps up when healed over, eases down after a hold when hit.
        if (chip < health) chip = health;
        if (now > chipHold && chip > health) {
            // Drains 90% of max per second, e.g. max 20 and dt 16 ms removes 0.288, and it never
            // drops below health.
            chip = Math.max(health, chip - max * 0.9f * dt / 1000f);
        }

        float alpha = JuiceMath.fade(age, VISIBLE_MS - 500, VISIBLE_MS);
        boolean top = JuiceConfig.TARGET_BAR_POSITION.get()
                == JuiceConfig.BarPosition.TOP;
        Font font = mc.font;
        float w = top ? 140f : 70f;
        float h = top ? 5f : 3.5f;
        float cx = g.guiWidth() / 2f;
        float y = top ? 22f : g.guiHeight() / 2f + 16f;
        // Shake fades linearly to zero over 200 ms, and the sine moves the bar and name sideways.
        float shake = shakeAmount * Math.max(0f, 1f - (now - shakeStart) / 200f);
        float sx = shake > 0 ? (float) Math.sin(now * 0.12) * shake : 0f;
        float x0 = cx - w / 2f + sx;

        g.pose().pushPose();

        // Name
        float nameScale = top ? 1f : 0.75f;
        String nm = name.getString();
        if (dead) nm += "  \u2620";
        g.pose().pushPose();
        g.pose().translate(cx + sx, y - (top ? 11f : 8f), 0f);
        g.pose().scale(nameScale, nameScale, 1f);
        int nw = font.width(nm);
        // Dead targets get a red name, and the alpha is kept at 0.05 or above.
        g.drawString(font, nm, -nw / 2, 0, JuiceMath.withAlpha(dead ? 0xFFFF6060 : 0xFFFFFFFF, Math.max(0.05f, alpha)), true);
        g.pose().popPose();

        // Frame
        GuiDraw.rect(g, x0 - 1, y - 1, x0 + w + 1, y + h + 1, JuiceMath.withAlpha(0xD0000000, alpha));
        GuiDraw.rect(g, x0, y, x0 + w, y + h, JuiceMath.withAlpha(0xFF2A0A0A, alpha));
        // Chip then fill
        float chipFrac = Math.min(1f, chip / max);
        float fillFrac = Math.min(1f, health / max);
        GuiDraw.rect(g, x0, y, x0 + w * chipFrac, y + h, JuiceMath.withAlpha(0xFFFFE9C8, alpha));
        // The colour changes at more than 50% and more than 25% of max health.
        int hp = fillFrac > 0.5f ? 0xFFFF5A4A : fillFrac > 0.25f ? 0xFFFF3A2E : 0xFFE0201A;
        GuiDraw.rect(g, x0, y, x0 + w * fillFrac, y + h, JuiceMath.withAlpha(hp, alpha),
                JuiceMath.withAlpha(0xFF9A1010, alpha));
        // gloss
        GuiDraw.rect(g, x0, y, x0 + w * fillFrac, y + 1f, JuiceMath.withAlpha(0x55FFFFFF, alpha));

        // Pushes the batched rectangles out before the health text is drawn.
        g.flush();

        if (top) {
            String hps = JuiceMath.formatDamage(health, false) + " / " + JuiceMath.formatDamage(max, false);
            g.pose().pushPose();
            g.pose().translate(cx, y + h + 3f, 0f);
            g.pose().scale(0.75f, 0.75f, 1f);
            g.drawString(font, hps, -font.width(hps) / 2, 0, JuiceMath.withAlpha(0xFFDDDDDD, Math.max(0.05f, alpha)), true);
            g.pose().popPose();
        }

        g.pose().popPose();
    }

    /** Drop the tracked target. */
    public static void reset() {
        // The same cleared state render sets when the bar expires.
        entityId = -1;
        chip = -1f;
    }
}
