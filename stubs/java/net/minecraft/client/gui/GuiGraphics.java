// Stand-in for Minecraft 1.21.1, which no registry here serves: no renderer; it records each text, texture and item drawn on the HUD, at its screen position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Turns each draw call into one RenderSystem record, with its point mapped through the top pose
 * matrix.
 */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;

    public GuiGraphics(int width, int height, MultiBufferSource.BufferSource buffers) {
        this.width = width;
        this.height = height;
        this.buffers = buffers;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return buffers;
    }

    public void flush() {
        buffers.endBatch();
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        RenderSystem.record(String.format(Locale.ROOT, "text \"%s\" at %s #%08X", text, at(x, y), color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // A texture not found under assets on the class path is only marked missing here, whereas
        // the game draws its missing-texture pattern in its place.
        boolean found = GuiGraphics.class.getClassLoader()
                .getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
        RenderSystem.record(String.format(Locale.ROOT, "blit %s%s at %s %dx%d from (%.0f, %.0f) tint %s", texture,
                found ? "" : " (missing)", at(x, y), width, height, u, v, RenderSystem.shaderColor()));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        RenderSystem.record("item " + stack.getItem() + " at " + at(x, y));
    }

    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(new Vector3f(x, y, 0));
        return String.format(Locale.ROOT, "(%.0f, %.0f)", p.x, p.y);
    }
}
