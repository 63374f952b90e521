// Stand-in for Minecraft 1.21.1, which no registry here serves: vertices ready to draw.
package com.mojang.blaze3d.vertex;

/**
 * Only a vertex count here. The game's MeshData holds the vertex buffer and its draw state.
 */
public record MeshData(int vertices) {
}
