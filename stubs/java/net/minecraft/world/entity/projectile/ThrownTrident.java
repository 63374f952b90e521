// Stand-in for Minecraft 1.21.1, which no registry here serves: a thrown trident.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level) {
        super(level, "Trident");
    }
}
