// Stand-in for Minecraft 1.21.1, which no registry here serves: an entity's id, place, size and name.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an entity's place and size, numbering entities from 1 in creation order and deriving its
 * box and eyes from them.
 */
public abstract class Entity {
    private static int nextId = 1;

    private final int id;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final Component name;
    private final float width;
    private final float height;
    private Vec3 position;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    public int tickCount;
    private boolean addedToLevel;

    protected Entity(Level level, String name, float width, float height) {
        this.id = nextId++;
        this.level = level;
        this.name = Component.literal(name);
        this.width = width;
        this.height = height;
        this.position = new Vec3(0, 0, 0);
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Component getDisplayName() {
        return name;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    /** Entities of this stand-in do not move between ticks, so every partial tick gives the same place. */
    public Vec3 getPosition(float partialTick) {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    public float getEyeHeight() {
        return height * 0.85f;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        // The partial tick is ignored here, whereas the game interpolates from the previous tick's
        // position.
        return getEyePosition();
    }

    public AABB getBoundingBox() {
        return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
    }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }

    public float getYRot() {
        return yRot;
    }

    public float getViewYRot(float partialTick) {
        return yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    /** NeoForge's mark that the entity has joined its level. */
    public final boolean isAddedToLevel() {
        return addedToLevel;
    }

    public void onAddedToLevel() {
        addedToLevel = true;
    }

    public boolean isAlive() {
        // Always true here, whereas the game's entity counts as alive until it is removed.
        return true;
    }
}
