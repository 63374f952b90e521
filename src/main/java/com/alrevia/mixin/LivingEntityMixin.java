package com.alrevia.mixin;

import com.alrevia.core.CombatTracker;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side combat hooks on {@link LivingEntity}, forwarded to {@link CombatTracker}.
 *
 * <ul>
 *   <li>{@code handleDamageEvent} — fires with the {@link DamageSource}.</li>
 *   <li>{@code handleEntityEvent} — status bytes 3 (death) and 29 (shield block).</li>
 *   <li>{@code onSyncedDataUpdated} for the health accessor — reports changes
 *       between the previous and the new synced health.</li>
 * </ul>
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Shadow
    @Final
    private static EntityDataAccessor<Float> DATA_HEALTH_ID;

    @Shadow
    public abstract float getHealth();

    @Unique
    private boolean alrevia$healthSeen;
    @Unique
    private float alrevia$lastHealth;

    @Inject(method = "handleDamageEvent", at = @At("HEAD"))
    private void alrevia$onDamageEvent(DamageSource source, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.level().isClientSide) CombatTracker.onDamageEvent(self, source);
    }

    @Inject(method = "handleEntityEvent", at = @At("HEAD"))
    private void alrevia$onEntityEvent(byte id, CallbackInfo ci) {
        // Only status bytes 3 and 29 are forwarded. Every other entity event returns before any
        // further work.
        if (id != EntityEvent.DEATH && id != EntityEvent.SHIELD_BLOCK) return;
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.level().isClientSide) CombatTracker.onEntityEvent(self, id);
    }

    @Inject(method = "onSyncedDataUpdated", at = @At("TAIL"))
    private void alrevia$onDataUpdated(EntityDataAccessor<?> key, CallbackInfo ci) {
        // The method is called for every synced key, and only the health accessor matters here.
        if (!DATA_HEALTH_ID.equals(key)) return;
        LivingEntity self = (LivingEntity) (Object) this;
        // The tracker is fed only from the client-side copy of the entity, once it is in the level:
        // the constructor's max-health write is no sync.
        if (!self.level().isClientSide || !self.isAddedToLevel()) return;
        float now = getHealth();
        // The first health sync only records a baseline. Reporting it would treat spawn-time
        // health as a change. Equal values are skipped, so only real changes reach the tracker.
        if (alrevia$healthSeen && now != alrevia$lastHealth) {
            CombatTracker.onHealthChanged(self, alrevia$lastHealth, now);
        }
        // The baseline is updated on every health sync, even unchanged ones, so the next report
        // compares against the latest synced value.
        alrevia$healthSeen = true;
        alrevia$lastHealth = now;
    }
}
