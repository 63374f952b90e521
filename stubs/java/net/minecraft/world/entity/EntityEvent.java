// Stand-in for Minecraft 1.21.1, which no registry here serves: the status bytes of the server's entity events.
package net.minecraft.world.entity;

public class EntityEvent {
    public static final byte DEATH = 3;
    public static final byte SHIELD_BLOCK = 29;
}
