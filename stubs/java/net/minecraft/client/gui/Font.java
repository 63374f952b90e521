// Stand-in for Minecraft 1.21.1, which no registry here serves: measures text and records what is drawn with it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    public enum DisplayMode { SEE_THROUGH }

    /** Every glyph of this stand-in is 6 px wide, a common width of the game's font. */
    public int width(String text) {
        return 6 * text.codePointCount(0, text.length());
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** Text drawn in the world; recorded with its colour and its place from the camera. */
    public void drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        // Unlike the game, this draws nothing and ignores shadow, mode, background and light.
        RenderSystem.record(String.format(Locale.ROOT, "world text \"%s\" #%08X at (%.2f, %.2f, %.2f)", text.text(), color,
                pose.m30(), pose.m31(), pose.m32()));
    }
}
