// Stand-in for Minecraft 1.21.1, which no registry here serves: an entity that a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID getOwnerUUID();
}
