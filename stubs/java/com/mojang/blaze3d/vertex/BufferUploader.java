// Stand-in for Minecraft 1.21.1, which no registry here serves: records a mesh drawn with the current shader and blend.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public final class BufferUploader {
    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        // Records only; Minecraft uploads and draws.
        RenderSystem.record("mesh " + mesh.vertices() / 4 + " quads, blend " + RenderSystem.blend());
    }
}
