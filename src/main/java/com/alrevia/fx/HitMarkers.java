/*
 * add puts a Marker in a deque after removing any whose kind ranks no higher by ordinal, and keeps
 * at most three. render runs each GUI frame: it drops expired markers and draws the rest centred
 * on the screen. Size and colour come from HitKind's own fields, scaled by the stored weight and
 * config. reset clears the deque.
 */
package com.alrevia.fx;

import com.alrevia.JuiceConfig;
import com.alrevia.core.HitKind;
import com.alrevia.core.JuiceMath;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Iterator;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Reticle hit markers: four diagonal ticks that tell YOU a hit registered, plus an expanding ring
 * on kill. Color and lifetime encode the hit style (see {@link HitKind}). Ticks are
 * {@link GuiDraw} quads rotated in 90° steps starting at 45°.
 */
public final class HitMarkers {
    /**
     * weight arrives clamped to 0.6–1.8 by add.
     */
    private record Marker(HitKind kind, long born, float weight) {}

    private static final ArrayDeque<Marker> MARKERS = new ArrayDeque<>();

    private HitMarkers() {}

    public static void add(HitKind kind, float weight) {
        if (!JuiceConfig.on(JuiceConfig.HIT_MARKERS)) {
            return;
        }
        /* a bigger/equal marker replaces weaker ones so spam stays legible */
        MARKERS.removeIf(m -> m.kind.ordinal() <= kind.ordinal());
        // With ordinal as rank, a weaker hit after a stronger one leaves both on screen, while an
        // equal or stronger one replaces them.
        MARKERS.addLast(new Marker(kind, Util.getMillis(), Math.max(0.6f, Math.min(1.8f, weight))));
        // A fourth marker evicts the oldest.
        while (MARKERS.size() > 3) {
            MARKERS.removeFirst();
        }
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (MARKERS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) {
            return;
        }
        long now = Util.getMillis();
        float cx = g.guiWidth() / 2f;
        float cy = g.guiHeight() / 2f;
        float scale = JuiceConfig.HIT_MARKER_SCALE.get().floatValue();

        Iterator<Marker> it = MARKERS.iterator();
        while (it.hasNext()) {
            Marker m = it.next();
            float age = now - m.born;
            boolean kill = m.kind == HitKind.KILL;
            // Lifetime is 650 ms for kills, 480 ms for headshots and 320 ms otherwise.
            float life = kill ? 650f : (m.kind == HitKind.HEADSHOT ? 480f : 320f);
            if (age >= life) {
                it.remove();
                continue;
            }
            /* kills hold their opacity longer before fading */
            float alpha = kill
                    ? JuiceMath.fade(age, 260f, life)
                    : JuiceMath.fade(age, 90f, life);
            // Ticks start 60% larger and settle to normal size over 70 ms.
            float pop = 1f + 0.6f * Math.max(0f, 1f - age / 70f);
            float size = m.kind.size * m.weight * scale * pop;
            // Each tick runs radially from inner to outer; at size 1 that is 4.5 to 10 px from the
            // centre.
            float inner = 4.5f * size;
            float outer = inner + 5.5f * size;
            // Half thickness of a tick; the scale floor of 0.75 keeps thin ticks visible at small
            // scales.
            float half = (kill ? 1.1f : 0.8f) * Math.max(0.75f, scale);
            int color = JuiceMath.withAlpha(m.kind.color, alpha);
            int shadow = JuiceMath.withAlpha(0xFF000000, alpha * 0.55f);

            g.pose().pushPose();
            // Translating to the crosshair lets the rectangles use centre-relative coordinates and
            // rotate about the crosshair.
            g.pose().translate(cx, cy, 0);
            for (int i = 0; i < 4; i++) {
                g.pose().pushPose();
                // The rectangle lies along +x and is rotated to 45, 135, 225 and 315 degrees.
                g.pose().mulPose(Axis.ZP.rotationDegrees(45f + 90f * i));
                /* dark shadow quad beneath for contrast on bright worlds, then the color */
                GuiDraw.rect(g, inner - 0.5f, -half - 0.5f, outer + 0.5f, half + 0.5f, shadow);
                GuiDraw.rect(g, inner, -half, outer, half, color);
                g.pose().popPose();
            }

            if (kill) {
                // The ring radius is 9 plus 10 × popScale of progress, with progress reaching 1 at
                // 220 ms. It is drawn as a full 40-segment circle 1.3 × scale thick about the
                // translated origin.
                float ring = (9f + 10f * JuiceMath.popScale(Math.min(1f, age / 220f), 1.4f)) * scale;
                int ringColor = JuiceMath.withAlpha(m.kind.color, alpha * 0.8f);
                GuiDraw.arc(g, 0, 0, ring, ring + 1.3f * scale, 0f, 360f, ringColor, ringColor, 40);
            }
            g.pose().popPose();
        }
        // Draws the quads that GuiDraw buffered.
        g.flush();
    }

    public static void reset() {
        MARKERS.clear();
    }
}
