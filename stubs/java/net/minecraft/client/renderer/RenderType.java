// Stand-in for Minecraft 1.21.1, which no registry here serves: a render type.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType GUI = new RenderType();

    private RenderType() {}

    public static RenderType gui() {
        return GUI;
    }
}
