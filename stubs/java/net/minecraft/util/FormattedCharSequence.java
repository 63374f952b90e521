// Stand-in for Minecraft 1.21.1, which no registry here serves: text laid out for drawing.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
