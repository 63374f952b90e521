// Stand-in for Minecraft 1.21.1, which no registry here serves: buffers by render type; they count the vertices that they take and note their colours and where they fall.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer counter = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                RenderSystem.vertices++;
                Vector3f at = pose.transformPosition(new Vector3f(x, y, z));
                RenderSystem.VERTEX_MIN.min(at);
                RenderSystem.VERTEX_MAX.max(at);
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                RenderSystem.VERTEX_COLOURS.add(argb);
                return this;
            }
        };

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return counter;
        }

        /**
         * Empty, unlike the game, which draws the batched vertices here.
         */
        public void endBatch() {
        }
    }
}
