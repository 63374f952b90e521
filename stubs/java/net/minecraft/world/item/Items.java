// Stand-in for Minecraft 1.21.1, which no registry here serves: the items that the mod and the example name.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final Item BOW = new Item("bow");
    public static final Item CROSSBOW = new CrossbowItem("crossbow");
    /**
     * Plain Item here, where the game's is a TridentItem.
     */
    public static final Item TRIDENT = new Item("trident");
    public static final Item MACE = new MaceItem("mace");

    private Items() {}
}
