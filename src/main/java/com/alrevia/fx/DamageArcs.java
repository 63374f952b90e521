/*
 * add records or refreshes one Arc per attacking entity in a static list capped at eight. render
 * runs each GUI frame: it drops expired arcs, re-reads live attacker positions and draws two
 * GuiDraw arcs per entry around the screen centre. Hits with no source entity use id -1 and always
 * open a new arc at the fallback position. reset empties the list.
 */
package com.alrevia.fx;

import com.alrevia.JuiceConfig;
import com.alrevia.core.JuiceMath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The directional damage indicator: arcs around the crosshair pointing toward recent attackers.
 *
 * <p>One arc per recent attacker, each parked at that attacker's direction relative to the
 * player's current view. Heavier hits give wider, thicker arcs; each arc fades out over
 * {@link #LIFE} milliseconds.
 */
public final class DamageArcs {
    private static final float LIFE = 1600f;

    private static final class Arc {
        int entityId;
        Vec3 pos;
        long born;
        float strength;
    }

    private static final List<Arc> ARCS = new ArrayList<>();

    private DamageArcs() {}

    public static void add(Entity source, Vec3 fallbackPos, float strength) {
        if (!JuiceConfig.on(JuiceConfig.DAMAGE_DIRECTION)) {
            return;
        }
        int id = source == null ? -1 : source.getId();
        Arc arc = null;
        if (id >= 0) {
            // Arc ids stay unique because a matching arc is reused rather than added again.
            for (Arc a : ARCS) {
                if (a.entityId == id) {
                    arc = a;
                }
            }
        }
        if (arc == null) {
            arc = new Arc();
            ARCS.add(arc);
            // A ninth arc evicts the oldest entry.
            if (ARCS.size() > 8) {
                ARCS.remove(0);
            }
        }
        arc.entityId = id;
        // position() is the entity's feet; render swaps in a mid-body point while the entity is
        // still loaded.
        arc.pos = source != null ? source.position() : fallbackPos;
        arc.born = Util.getMillis();
        // A fresh hit maps to 0.6 + 0.12 × damage, capped at 1.6 from about 8.33 damage. A repeat
        // keeps at least half the old strength; e.g. 1.2 followed by a zero-damage hit stays at
        // 0.6.
        arc.strength = Math.max(arc.strength * 0.5f, Math.min(1.6f, 0.6f + strength * 0.12f));
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (ARCS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) {
            return;
        }
        long now = Util.getMillis();
        float cx = g.guiWidth() / 2f;
        float cy = g.guiHeight() / 2f;
        // The partial tick interpolates eye position and yaw between ticks so arcs do not jitter.
        float partial = delta.getGameTimeDeltaPartialTick(true);
        Vec3 eye = mc.player.getEyePosition(partial);
        float yaw = mc.player.getViewYRot(partial);
        Iterator<Arc> it = ARCS.iterator();
        while (it.hasNext()) {
            Arc a = it.next();
            float age = now - a.born;
            if (age >= LIFE) {
                it.remove();
                continue;
            }
            if (a.entityId >= 0) {
                Entity e = mc.level.getEntity(a.entityId);
                // If the attacker has left the level, the arc keeps pointing at its last known
                // position.
                if (e != null) {
                    a.pos = e.getPosition(partial).add(0.0, e.getBbHeight() * 0.5, 0.0);
                }
            }
            if (a.pos == null) {
                continue;
            }
            double dx = a.pos.x - eye.x;
            double dz = a.pos.z - eye.z;
            // Within 0.2 blocks horizontally the direction is too unstable to draw, so the arc is
            // skipped but keeps aging.
            if (dx * dx + dz * dz < 0.04) {
                continue;
            }

            // The returned angle is used as degrees clockwise from 12 o'clock, the convention
            // GuiDraw.arc expects.
            float angle = JuiceMath.screenAngle(yaw, dx, dz);
            float alpha = JuiceMath.fade(age, 350f, LIFE);
            // Radius starts 35% larger and settles to normal over the first 120 ms.
            float pop = 1f + 0.35f * Math.max(0f, 1f - age / 120f);
            float r0 = 34f * pop;
            // Thickness and half-span grow with strength; e.g. strength 1 gives a 5.5 px thick
            // band spanning ±26 degrees.
            float r1 = r0 + 5.5f * a.strength;
            float span = 16f + 10f * a.strength;

            int inner = JuiceMath.withAlpha(0xFFFF2020, alpha * 0.95f);
            int outer = JuiceMath.withAlpha(0xFFFF2020, alpha * 0.15f);
            GuiDraw.arc(g, cx, cy, r0, r1, angle - span, angle + span, inner, outer, 12);

            int bright = JuiceMath.withAlpha(0xFFFFD0D0, alpha);
            // A 1.6 px bright band along the inner edge at 80% of the span sharpens the arc
            // against the world.
            GuiDraw.arc(g, cx, cy, r0 - 0.8f, r0 + 0.8f, angle - span * 0.8f, angle + span * 0.8f, bright, bright, 10);
        }
        // The quads are only buffered by GuiDraw, so they are drawn here.
        g.flush();
    }

    public static void reset() {
        ARCS.clear();
    }
}
