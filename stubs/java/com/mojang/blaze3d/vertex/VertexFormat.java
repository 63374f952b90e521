// Stand-in for Minecraft 1.21.1, which no registry here serves: a vertex layout.
package com.mojang.blaze3d.vertex;

/**
 * No elements, and no mode but QUADS, unlike the game's VertexFormat.
 */
public class VertexFormat {
    public enum Mode { QUADS }
}
