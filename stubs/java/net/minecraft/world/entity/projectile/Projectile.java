// Stand-in for Minecraft 1.21.1, which no registry here serves: a projectile and its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private final Entity owner;

    protected Projectile(Level level, String name, Entity owner) {
        super(level, name, 0.5f, 0.5f);
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }
}
