// Stand-in for Minecraft 1.21.1, which no registry here serves: no renderer; it keeps the draw state and records what was drawn, for the host to print.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import org.joml.Vector3f;

public final class RenderSystem {
    /** What was drawn since the host last took it. */
    public static final List<String> DRAWN = new ArrayList<>();
    /** Vertices sent to the GUI buffers since the host last took them, their colours and the screen box around them. */
    public static int vertices;
    public static final Set<Integer> VERTEX_COLOURS = new LinkedHashSet<>();
    public static final Vector3f VERTEX_MIN = new Vector3f();
    public static final Vector3f VERTEX_MAX = new Vector3f();

    private static final float[] SHADER_COLOR = {1, 1, 1, 1};
    private static String blend = "default";

    private RenderSystem() {}

    public static void record(String drawn) {
        DRAWN.add(drawn);
    }

    /**
     * Does nothing here, unlike Minecraft, which turns on GL blending.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static String shaderColor() {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f, %.2f)", SHADER_COLOR[0], SHADER_COLOR[1],
                SHADER_COLOR[2], SHADER_COLOR[3]);
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        blend = source + "/" + dest;
    }

    public static void defaultBlendFunc() {
        blend = "default";
    }

    public static String blend() {
        return blend;
    }

    /**
     * Ignored here; Minecraft sets the active shader.
     */
    public static void setShader(Supplier<?> shader) {
    }
}
