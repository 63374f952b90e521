package com.alrevia.mixin;

import com.alrevia.core.CombatTracker;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Critical-hit hook: the server's animate packet with action 4 (CRITICAL_HIT) is forwarded to
 * {@link CombatTracker#onCrit}. It arrives after the damage event of the same hit and before its
 * health sync.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    /**
     * The listener's own client level, where the packet's entity id is looked up.
     */
    @Shadow
    private ClientLevel level;

    // At the tail, so the game's own thread check has already run.
    @Inject(method = "handleAnimate", at = @At("TAIL"))
    private void alrevia$onAnimate(ClientboundAnimatePacket packet, CallbackInfo ci) {
        if (packet.getAction() != ClientboundAnimatePacket.CRITICAL_HIT) return;
        // An id the client level does not hold gives null, and such a crit is dropped.
        Entity entity = level.getEntity(packet.getId());
        if (entity != null) CombatTracker.onCrit(entity);
    }
}
