// Stand-in for Minecraft 1.21.1, which no registry here serves: a projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    protected Projectile(Level level, String name) {
        super(level, name, 0.5f, 0.5f);
    }
}
