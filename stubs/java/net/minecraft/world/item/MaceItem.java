// Stand-in for Minecraft 1.21.1, which no registry here serves: the mace.
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(String name) {
        super(name);
    }
}
