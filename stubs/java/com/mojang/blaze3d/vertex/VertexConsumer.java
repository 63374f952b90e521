// Stand-in for Minecraft 1.21.1, which no registry here serves: takes vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Only two vertex methods here. The game's interface also takes UV, normal, light and overlay.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(int argb);
}
