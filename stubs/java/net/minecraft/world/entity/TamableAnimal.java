// Stand-in for Minecraft 1.21.1, which no registry here serves: a mob tamed by a player.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    private final UUID owner;

    public TamableAnimal(Level level, String name, float maxHealth, UUID owner) {
        super(level, name, maxHealth);
        this.owner = owner;
    }

    @Override
    public UUID getOwnerUUID() {
        return owner;
    }
}
