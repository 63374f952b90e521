// Stand-in for Minecraft 1.21.1, which no registry here serves: the player's video and accessibility options.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private final OptionInstance<Double> damageTiltStrength = new OptionInstance<>(1.0);

    public OptionInstance<Double> damageTiltStrength() {
        return damageTiltStrength;
    }
}
