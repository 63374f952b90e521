// Stand-in for NeoForge 21.1, which no registry here serves: the kinds of mod config.
package net.neoforged.fml.config;

public final class ModConfig {
    /**
     * NeoForge also defines COMMON, SERVER and STARTUP.
     */
    public enum Type { CLIENT }

    private ModConfig() {}
}
