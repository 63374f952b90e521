// Stand-in for Minecraft 1.21.1, which no registry here serves: the blend factors.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    /**
     * Only one factor each, unlike Minecraft's full sets.
     */
    public enum SourceFactor { ONE_MINUS_DST_COLOR }

    public enum DestFactor { ZERO }

    private GlStateManager() {}
}
