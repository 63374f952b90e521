package com.alrevia.mixin;

import com.alrevia.fx.HitStop;

import net.minecraft.client.DeltaTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hit-stop hook: passes the value returned by
 * {@code DeltaTracker.Timer.getGameTimeDeltaPartialTick} through {@link HitStop}
 * and replaces it when the filter changes it. Only applies when the method's
 * {@code runsNormally} argument is true.
 */
@Mixin(DeltaTracker.Timer.class)
public abstract class DeltaTrackerTimerMixin {
    @Inject(method = "getGameTimeDeltaPartialTick", at = @At("RETURN"), cancellable = true)
    private void alrevia$hitStop(boolean runsNormally, CallbackInfoReturnable<Float> cir) {
        // Ticks where runsNormally is false keep the game's own value untouched.
        if (!runsNormally) return;
        float value = cir.getReturnValueF();
        float held = HitStop.filter(value);
        // The return value is replaced only when the filter changed it, leaving other callbacks'
        // results alone otherwise.
        if (held != value) cir.setReturnValue(held);
    }
}
