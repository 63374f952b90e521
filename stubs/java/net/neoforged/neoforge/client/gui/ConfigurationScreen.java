// Stand-in for NeoForge 21.1, which no registry here serves: the config screen that NeoForge builds from a mod's config spec; nothing is drawn here.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        // The parent is dropped here; NeoForge returns to it when the screen closes.
        this.mod = mod;
    }

    public ModContainer getMod() {
        return mod;
    }
}
