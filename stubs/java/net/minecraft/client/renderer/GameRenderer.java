// Stand-in for Minecraft 1.21.1, which no registry here serves: names the game's shaders.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private GameRenderer() {}

    public static String getPositionColorShader() {
        // This gives only a name, where the game returns the shader itself.
        return "position_color";
    }
}
