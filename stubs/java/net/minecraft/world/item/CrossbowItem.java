// Stand-in for Minecraft 1.21.1, which no registry here serves: the crossbow.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(String name) {
        super(name);
    }
}
