// Stand-in for Minecraft 1.21.1, which no registry here serves: a menu screen.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
