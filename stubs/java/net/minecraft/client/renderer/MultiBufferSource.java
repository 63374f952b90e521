// Stand-in for Minecraft 1.21.1, which no registry here serves: buffers by render type; they count the vertices that they take.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer counter = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                RenderSystem.vertices++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                return this;
            }
        };

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return counter;
        }

        public void endBatch() {
        }
    }
}
