// Stand-in for Minecraft 1.21.1, which no registry here serves: a world, on the client or the server side.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public abstract class Level {
    public final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public abstract Entity getEntity(int id);
}
