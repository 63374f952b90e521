/*
 * Writes raw vertices into the GuiGraphics buffer under the gui render type, transformed by the
 * current pose matrix, so a caller's push, translate and rotate apply. Nothing appears until the
 * buffer is flushed, as DamageArcs and HitMarkers do after drawing. Every shape is built from
 * four-vertex quads.
 */
package com.alrevia.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/** Immediate helper shapes in GUI coordinates. */
public final class GuiDraw {
    private GuiDraw() {}

    /** Axis-aligned quad with a vertical gradient from top to bottom color. */
    public static void rect(GuiGraphics g, float x0, float y0, float x1, float y1, int top, int bottom) {
        // The matrix is read at call time, so pose changes made afterwards do not move these
        // vertices.
        Matrix4f m = g.pose().last().pose();
        VertexConsumer vc = g.bufferSource().getBuffer(RenderType.gui());
        // Corners go around the rectangle in order. In GUI coordinates y grows downward, so y0 is
        // the top edge and gets the top colour.
        vc.addVertex(m, x0, y0, 0).setColor(top);
        vc.addVertex(m, x0, y1, 0).setColor(bottom);
        vc.addVertex(m, x1, y1, 0).setColor(bottom);
        vc.addVertex(m, x1, y0, 0).setColor(top);
    }

    public static void rect(GuiGraphics g, float x0, float y0, float x1, float y1, int color) {
        rect(g, x0, y0, x1, y1, color, color);
    }

    /** Axis-aligned quad with a horizontal gradient from left to right color. */
    public static void hRect(GuiGraphics g, float x0, float y0, float x1, float y1, int left, int right) {
        Matrix4f m = g.pose().last().pose();
        VertexConsumer vc = g.bufferSource().getBuffer(RenderType.gui());
        // The two vertices at x0 carry the left colour and the two at x1 the right.
        vc.addVertex(m, x0, y0, 0).setColor(left);
        vc.addVertex(m, x0, y1, 0).setColor(left);
        vc.addVertex(m, x1, y1, 0).setColor(right);
        vc.addVertex(m, x1, y0, 0).setColor(right);
    }

    /**
     * Annulus segment; angles are degrees clockwise from 12 o'clock. Separate inner/outer radius
     * colors give a radial gradient.
     */
    public static void arc(
            GuiGraphics g,
            float cx,
            float cy,
            float r0,
            float r1,
            float fromDeg,
            float toDeg,
            int innerColor,
            int outerColor,
            int segments) {
        Matrix4f m = g.pose().last().pose();
        VertexConsumer vc = g.bufferSource().getBuffer(RenderType.gui());
        // Each segment is one quad between the two radii. More segments make a smoother curve;
        // zero draws nothing.
        for (int i = 0; i < segments; i++) {
            double a0 = Math.toRadians(fromDeg + (toDeg - fromDeg) * i / segments);
            double a1 = Math.toRadians(fromDeg + (toDeg - fromDeg) * (i + 1) / segments);
            // Using sin for x and -cos for y puts 0 degrees straight up and turns clockwise on a
            // y-down screen; e.g. 90 degrees maps to (r, 0), the right side.
            float s0 = (float) Math.sin(a0), c0 = (float) -Math.cos(a0);
            float s1 = (float) Math.sin(a1), c1 = (float) -Math.cos(a1);
            // Inner corners take innerColor and outer corners outerColor, so the quad shades
            // radially.
            vc.addVertex(m, cx + s0 * r0, cy + c0 * r0, 0).setColor(innerColor);
            vc.addVertex(m, cx + s1 * r0, cy + c1 * r0, 0).setColor(innerColor);
            vc.addVertex(m, cx + s1 * r1, cy + c1 * r1, 0).setColor(outerColor);
            vc.addVertex(m, cx + s0 * r1, cy + c0 * r1, 0).setColor(outerColor);
        }
    }
}
