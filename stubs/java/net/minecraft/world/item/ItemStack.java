// Stand-in for Minecraft 1.21.1, which no registry here serves: a stack of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item);
    }
}
