// Stand-in for Minecraft 1.21.1, which no registry here serves: an item kind.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;

    public Item(String name) {
        this.id = ResourceLocation.withDefaultNamespace(name);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
