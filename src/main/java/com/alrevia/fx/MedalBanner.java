/*
 * Shows one central medal banner at a time, held in static fields that show writes and render
 * reads. show keeps only the banner medals in their given order, makes the first the main medal
 * and up to three more the extras, records the time and chain, and plays a sound. render animates
 * the icon, the name with a highlight sweep and the extras line over 1900 ms, then clears the main
 * medal; reset clears it at once.
 */
package com.alrevia.fx;

import com.alrevia.AlreVia;
import com.alrevia.JuiceConfig;
import com.alrevia.core.JuiceMath;
import com.alrevia.core.Medal;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Big central banner: atlas of medals + name popping in with heavy bounce + highlight
 * sweep. Priority: a recent banner is only interrupted by medals of at least its priority.
 */
public final class MedalBanner {

    /**
     * The atlas is one row of twelve 64 px cells, and a medal's icon value picks its column.
     */
    private static final ResourceLocation ATLAS = AlreVia.id("textures/gui/medals.png");
    private static final int CELL = 64;
    private static final int ATLAS_W = CELL * 12;
    /**
     * Total banner lifetime in ms, measured from born.
     */
    private static final float LIFE = 1900;

    private static Medal main;          // main medal
    private static List<Medal> extras = List.of();
    private static long born;
    /**
     * Kill chain at the time of showing; only used to append "xN" to RAMPAGE above 5.
     */
    private static int count; // for RAMPAGE ×N

    private MedalBanner() {}

    /** Receives the medals of the kill; the first banner medal selects the banner. */
    public static void show(List<Medal> medals, int chain) {
        if (!JuiceConfig.on(JuiceConfig.MEDALS)) return;
        List<Medal> banner = new ArrayList<>();
        // List order is kept, so the caller's order decides which banner medal becomes the main
        // one.
        for (Medal m : medals) if (m.banner()) banner.add(m);
        if (banner.isEmpty()) return;

        long now = Util.getMillis();
        // Grace period of 700 ms: within it, only an equal or higher priority replaces.
        if (main != null && now - born < 700 && banner.get(0).priority < main.priority) return;
        main = banner.get(0);
        // Extras are indices 1 to 3 of the filtered list, so a single banner medal leaves them
        // empty and a fifth or later medal is never shown.
        extras = banner.subList(1, Math.min(banner.size(), 4));
        born = now;
        count = chain;
        // Priority 80 or higher plays the spree sound, anything lower the medal sound; both use
        // the pitch from pitchFor.
        boolean major = main.priority >= 80;
        JuiceSounds.play(major ? JuiceSounds.SPREE : JuiceSounds.MEDAL, pitchFor(main),
                JuiceConfig.MEDAL_VOLUME.get().floatValue());
    }

    /**
     * Maps each listed medal to a fixed pitch, rising from double to rampage kills; any medal not
     * listed uses 1.05.
     */
    private static float pitchFor(Medal m) {
        return switch (m) {
            case DOUBLE_KILL -> 1.0f;
            case TRIPLE_KILL -> 1.12f;
            case QUAD_KILL -> 1.26f;
            case PENTA_KILL -> 1.4f;
            case RAMPAGE -> 1.5f;
            case HEADSHOT -> 1.2f;
            case LONGSHOT -> 1.3f;
            case KILLING_SPREE -> 0.9f;
            case UNSTOPPABLE -> 1.0f;
            case GODLIKE -> 1.1f;
            default -> 1.05f;
        };
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (main == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;
        float age = Util.getMillis() - born;
        // Clearing main here ends the banner; later frames return at the null check until show
        // runs again.
        if (age >= LIFE) {
            main = null;
            return;
        }
        Font font = mc.font;
        // fade is given the window of the last 450 ms of the 1900 ms lifetime.
        float alpha = JuiceMath.fade(age, LIFE - 450, LIFE);

        float cx = g.guiWidth() / 2f;
        // The icon is placed 112 px above the screen centre, but never closer than 6 px to the
        // top.
        float top = Math.max(6, g.guiHeight() / 2f - 112);

        // Medal icon cell with slam-in scale + bounce
        float t = Math.min(1f, age / 180f);
        // The icon is drawn at 2.2 times size when popScale returns 0 and at normal size when it
        // returns 1; t reaches 1 after 180 ms.
        float s = 2.2f - 1.2f * JuiceMath.popScale(t, 2.2f);
        float cell = 32;
        g.pose().pushPose();
        g.pose().translate(cx, top + cell / 2f, 0);
        g.pose().scale(s, s, 1);
        RenderSystem.enableBlend();
        // The icon starts at 40 % of the banner alpha and reaches full alpha once t is 0.6, about
        // 108 ms in.
        RenderSystem.setShaderColor(1, 1, 1, Math.min(1f, alpha * (0.4f + t)));
        // The 64 px atlas cell at column icon is squeezed into a 32 px square centred on the
        // translated origin.
        g.blit(ATLAS, (int) (-cell / 2), (int) (-cell / 2), (int) cell, (int) cell,
                main.icon * CELL, 0, CELL, CELL, ATLAS_W, CELL);
        // The shader colour is global state, so it is reset to white before anything else is
        // drawn.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        g.pose().popPose();

        // Name with bounce + white horizontal sweep
        String name = Component.translatable(main.translationKey()).getString();
        if (main == Medal.RAMPAGE && count > 5) name += " x" + count;
        // The name starts growing 60 ms after the icon and finishes at 320 ms; before that nt is
        // held at 0.
        float nt = Math.max(0, Math.min(1, (age - 60) / 260f));
        float ns = 2.0f * JuiceMath.popScale(nt, 1.9f);
        // Drawing is skipped while the name is still too small to see.
        if (ns > 0.01f) {
            float ty = top + cell + 10;
            int w = font.width(name);
            g.pose().pushPose();
            g.pose().translate(cx, ty, 0);
            g.pose().scale(ns, ns, 1);
            int col = JuiceMath.withAlpha(main.color, Math.max(0.05f, alpha));
            // Drop shadow
            g.drawString(font, name, -w / 2, -4, JuiceMath.withAlpha(0xFF000000, Math.max(0.05f, alpha * 0.8f)), false);
            // The coloured name is drawn 0.6 scaled pixels up and left of the black copy, so the
            // black copy shows as a shadow.
            g.pose().translate(-0.6f, -0.6f, 0);
            g.drawString(font, name, -w / 2, -4, col, false);
            // Sweep
            float sw = (age - 200) / 420f;
            if (sw > 0 && sw < 1) {
                float sx = -w / 2f - 10 + (w + 20) * sw;
                // Raising z by 1 keeps the sweep above the name text.
                g.pose().translate(0, 0, 1);
                GuiDraw.hRect(g, sx - 6, -5, sx, 5, 0x00ffffff, JuiceMath.withAlpha(0xFFFFFFFF, 0.55f * alpha));
                GuiDraw.hRect(g, sx, -5, sx + 6, 5, JuiceMath.withAlpha(0xFFFFFFFF, 0.55f * alpha), 0x00ffffff);
                g.flush();
            }
            g.pose().popPose();
        }

        // Secondary medals, subtle line
        if (!extras.isEmpty() && age > 240) {
            StringBuilder sb = new StringBuilder();
            for (Medal m : extras) {
                if (sb.length() > 0) sb.append("  •  ");
                sb.append(Component.translatable(m.translationKey()).getString());
            }
            String line = "+ " + sb;
            float la = alpha * Math.min(1f, (age - 240) / 150f);
            int w = font.width(line);
            // The line is drawn unscaled, 24 px below the icon cell, centred on the screen.
            g.drawString(font, line, (int) (cx - w / 2f), (int) (top + cell + 24),
                    JuiceMath.withAlpha(0xFFE8E8E8, Math.max(0.05f, la)), true);
        }
    }

    public static void reset() {
        main = null;
    }
}
