// Stand-in for Minecraft 1.21.1, which no registry here serves: no renderer; it keeps the draw state and records what was drawn, for the host to print.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public final class RenderSystem {
    /** What was drawn since the host last took it. */
    public static final List<String> DRAWN = new ArrayList<>();
    /** Vertices sent to the GUI buffers since the host last took them. */
    public static int vertices;

    private static final float[] SHADER_COLOR = {1, 1, 1, 1};
    private static String blend = "default";

    private RenderSystem() {}

    public static void record(String drawn) {
        DRAWN.add(drawn);
    }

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

    public static void setShader(Supplier<?> shader) {
    }
}
