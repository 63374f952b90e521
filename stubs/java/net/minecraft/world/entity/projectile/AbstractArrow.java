// Stand-in for Minecraft 1.21.1, which no registry here serves: an arrow-like projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(Level level, String name) {
        super(level, name);
    }
}
