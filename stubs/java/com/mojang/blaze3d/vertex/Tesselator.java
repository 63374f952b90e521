// Stand-in for Minecraft 1.21.1, which no registry here serves: hands out buffers for immediate meshes.
package com.mojang.blaze3d.vertex;

public final class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() {
        return INSTANCE;
    }

    /**
     * Mode and format are ignored here. The game's builder keeps both.
     */
    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        return new BufferBuilder();
    }
}
