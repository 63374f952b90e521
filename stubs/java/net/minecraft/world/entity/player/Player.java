// Stand-in for Minecraft 1.21.1, which no registry here serves: a player's attack charge and game mode.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Attack charge from 0 (just swung) to 1 (fully charged), set by the host. */
    public float attackStrength = 1f;

    protected Player(Level level, String name) {
        super(level, name, 0.6f, 1.8f, 20f);
    }

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    public float getAttackStrengthScale(float partialTick) {
        return attackStrength;
    }

    public boolean isCreative() {
        // Always false here, whatever the game mode.
        return false;
    }

    public boolean isSpectator() {
        return false;
    }
}
