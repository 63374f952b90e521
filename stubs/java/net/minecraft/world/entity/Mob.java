// Stand-in for Minecraft 1.21.1, which no registry here serves: a mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level, String name, float maxHealth) {
        super(level, name, 0.6f, 1.95f, maxHealth);
    }
}
