// Stand-in for Minecraft 1.21.1, which no registry here serves: the HUD's layers.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public final class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }

    private LayeredDraw() {}
}
