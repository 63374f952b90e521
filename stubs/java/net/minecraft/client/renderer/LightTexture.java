// Stand-in for Minecraft 1.21.1, which no registry here serves: the packed light value of full brightness.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
}
