// Stand-in for Minecraft 1.21.1, which no registry here serves: the game's vertex layouts.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /**
     * An empty layout in this stub. The game's POSITION_COLOR holds position and colour elements.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();

    private DefaultVertexFormat() {}
}
