// Stand-in for Minecraft 1.21.1, which no registry here serves: health, hands and effects, with the members that the mod's mixin names.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = new EntityDataAccessor<>(9);

    private final float maxHealth;
    private float health;
    private DamageSource lastDamageSource;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;

    protected LivingEntity(Level level, String name, float width, float height, float maxHealth) {
        super(level, name, width, height);
        this.maxHealth = maxHealth;
        setHealth(maxHealth);
    }

    public float getHealth() {
        return health;
    }

    /** Sets the synced health; like the game's synced data, every set reports the key. */
    public void setHealth(float value) {
        // No clamp here; the game keeps health between zero and the maximum.
        health = value;
        onSyncedDataUpdated(DATA_HEALTH_ID);
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        // Checks health only, where the game also requires the entity not removed.
        return health > 0;
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    /** The server's damage event for this entity, as the client receives it. */
    public void handleDamageEvent(DamageSource source) {
        lastDamageSource = source;
    }

    /** The server's entity event (3 death, 29 shield block); the game plays its animations here. */
    public void handleEntityEvent(byte id) {
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }
}
