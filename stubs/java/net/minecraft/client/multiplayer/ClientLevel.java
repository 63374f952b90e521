// Stand-in for Minecraft 1.21.1, which no registry here serves: the client's copy of the world and its entities.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Int2ObjectMap<Entity> entities = new Int2ObjectOpenHashMap<>();

    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        entity.onAddedToLevel();
    }

    @Override
    public Entity getEntity(int id) {
        return entities.get(id);
    }
}
