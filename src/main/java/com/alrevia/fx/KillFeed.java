/*
 * Keeps a shared newest-first list of recent kills that add fills and render both reads and
 * prunes. add picks at most one medal tag, copies the weapon and trims the list to the configured
 * size. render drops entries older than the configured lifetime, starts below any status effect
 * icon rows, and draws each row right-aligned with a slide-in, an entry flash and a fade-out.
 * reset empties the list.
 */
package com.alrevia.fx;

import com.alrevia.JuiceConfig;
import com.alrevia.core.HitKind;
import com.alrevia.core.JuiceMath;
import com.alrevia.core.Medal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * Top right multiplayer-style feed of last kills with weapon icons and medal tags.
 */
public final class KillFeed {

    /**
     * born is the Util.getMillis time of the kill and drives the slide, the flash and the expiry;
     * tag is null when none of the medals qualifies.
     */
    private record Entry(Component killer, ItemStack weapon, Component victim, Medal tag,
                         boolean pet, long born) {}

    /**
     * Index 0 is the newest kill and is drawn first, at the top; removal for size happens at the
     * end, so the oldest goes first.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private KillFeed() {}

    public static void add(Component killer, ItemStack weapon, Component victim,
                           List<Medal> medals, boolean pet) {
        if (!JuiceConfig.on(JuiceConfig.KILL_FEED)) return;
        Medal tag = null;
        // Only the first medal in list order that is one of these five becomes the tag; every
        // other medal is ignored here.
        for (Medal m : medals) {
            if (m == Medal.HEADSHOT || m == Medal.LONGSHOT || m == Medal.SMASH || m == Medal.ONE_SHOT || m == Medal.REVENGE) {
                tag = m;
                break;
            }
        }
        // The weapon is stored as a copy, so later changes to the killer's stack do not alter the
        // drawn icon. Trimming runs only on add, so lowering the size setting takes effect at the
        // next kill.
        ENTRIES.add(0, new Entry(killer, weapon.copy(), victim, tag, pet, Util.getMillis()));
        while (ENTRIES.size() > JuiceConfig.KILL_FEED_SIZE.get()) ENTRIES.remove(ENTRIES.size() - 1);
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (ENTRIES.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.player == null) return;
        Font font = mc.font;
        long now = Util.getMillis();
        float life = JuiceConfig.KILL_FEED_SECONDS.get() * 1000f;
        // Expiry runs every frame before layout; with a 5 second setting, life is 5000 ms and a
        // row disappears once it is older than that.
        ENTRIES.removeIf(e -> now - e.born > life);

        // Move below the status effect icons in the top right corner.
        int y = 4;
        // Beneficial and harmful icons each occupy their own row in the corner, so y starts at 4,
        // 30 or 56 depending on how many kinds are shown; effects with hidden icons do not count.
        boolean helpful = false, harmful = false;
        for (MobEffectInstance eff : mc.player.getActiveEffects()) {
            if (!eff.showIcon()) continue;
            if (eff.getEffect().value().isBeneficial()) helpful = true;
            else harmful = true;
        }
        if (helpful) y += 26;
        if (harmful) y += 26;

        int right = g.guiWidth() - 4;
        for (Entry e : ENTRIES) {
            float age = now - e.born;
            // slide is the share of width + 12 by which the row is pushed right; t reaches 1 after
            // 220 ms, and the curve up to that point comes from JuiceMath.popScale.
            float slide = 1f - JuiceMath.popScale(Math.min(1f, age / 220f), 1.2f);
            // fade is given the window from life - 600 to life, the last 600 ms before the row is
            // pruned.
            float alpha = JuiceMath.fade(age, life - 600, life);

            String tagText = e.tag == null ? null : Component.translatable(e.tag.translationKey()).getString();
            int killerW = font.width(e.killer);
            int victimW = font.width(e.victim);
            int tagW = tagText == null ? 0 : font.width(tagText) + 8;
            int iconW = e.weapon.isEmpty() ? font.width("⚔") + 4 : /* drawn icon */ 18;
            // With a killer 30 px wide, an item icon and a victim 40 px wide and no tag, the row
            // is 6+30+4+18+4+40+0+6 = 108 px.
            int width = 6 + killerW + 4 + iconW + 4 + victimW + tagW + 6;
            // At slide 0 the row sits flush against the 4 px right margin; at slide 1 it starts at
            // guiWidth + 8, fully off screen.
            float x = right - width + slide * (width + 12);
            int h = 18;

            g.pose().pushPose();
            g.pose().translate(x, y, 0);
            GuiDraw.hRect(g, 0, 0, width, h, JuiceMath.withAlpha(0xC0000000, alpha), JuiceMath.withAlpha(0x90000000, alpha));
            GuiDraw.rect(g, 0, 0, 2, h, JuiceMath.withAlpha(e.pet ? HitKind.PET.color : HitKind.KILL.color, alpha));
            // A white overlay fades linearly over the first 160 ms, flashing each new row.
            if (age < 160) GuiDraw.rect(g, 0, 0, width, h, JuiceMath.withAlpha(0x60FFFFFF, (1f - age / 160f) * alpha));
            // Flushing submits the batched rectangles so the text and item drawn next land on top
            // of them.
            g.flush();

            // Text alpha is floored at 0.05, because the font draws text with a near-zero alpha fully
            // opaque.
            int txt = JuiceMath.withAlpha(0xFFFFFFFF, Math.max(0.05f, alpha));
            int cx = 6;
            g.drawString(font, e.killer, cx, 5, JuiceMath.withAlpha(e.pet ? 0xFF9BE8FF : 0xFF8FD4FF, Math.max(0.05f, alpha)), true);
            cx += killerW + 4;
            if (e.weapon.isEmpty()) {
                g.drawString(font, "⚔", cx, 5, txt, true);
            } else if (alpha > 0.3f) {
                g.renderItem(e.weapon, cx, 1);
            }
            cx += iconW + 4;
            g.drawString(font, e.victim, cx, 5, JuiceMath.withAlpha(0xFFFF6B6B, Math.max(0.05f, alpha)), true);
            cx += victimW;
            if (tagText != null) {
                cx += 6;
                // The tag background keeps the tag colour's RGB with a fixed 0x60 alpha, which the
                // row alpha then scales, and extends 2 px past the text on each side.
                GuiDraw.rect(g, cx - 2, 3, cx + font.width(tagText) + 2, 15,
                        JuiceMath.withAlpha(0x60000000 | (e.tag.color & 0xFFFFFF), alpha));
                g.flush();
                g.drawString(font, tagText, cx, 5, JuiceMath.withAlpha(e.tag.color, Math.max(0.05f, alpha)), true);
            }
            g.pose().popPose();
            // Rows are 18 px tall with a 2 px gap, so each following row starts 20 px lower.
            y += h + 2;
        }
    }

    public static void reset() {
        ENTRIES.clear();
    }
}
