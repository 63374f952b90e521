// Stand-in for Minecraft 1.21.1, which no registry here serves: a shot arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level) {
        super(level, "Arrow");
    }
}
