/*
 * Client-only mod entry point that registers the client config and its in-game config screen, adds
 * six HUD layers around vanilla ones, and sends game events to static handlers in the core and fx
 * classes. Local-player attacks and per-frame and per-tick updates go to CombatTracker, and the
 * two camera viewport events go to CameraFx. Logging in or out clears the static state of every
 * module, so nothing carries from one session into the next.
 */
package com.alrevia;

import com.alrevia.core.CombatTracker;
import com.alrevia.fx.CameraFx;
import com.alrevia.fx.DamageArcs;
import com.alrevia.fx.DamageNumbers;
import com.alrevia.fx.HitMarkers;
import com.alrevia.fx.HitStop;
import com.alrevia.fx.KillFeed;
import com.alrevia.fx.MedalBanner;
import com.alrevia.fx.ScreenFx;
import com.alrevia.fx.TargetBar;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

@Mod(value = AlreVia.MOD_ID, dist = Dist.CLIENT)
public final class AlreVia {

    public static final String MOD_ID = "alrevia";

    /**
     * FML calls this with the mod bus and container; the GUI layer registration event is listened
     * for on the mod bus, while the attack, frame, tick, login, logout and viewport events go
     * through the game bus.
     */
    public AlreVia(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, JuiceConfig.SPEC);
        // ConfigurationScreen::new builds the in-game config screen from the spec registered on
        // the line above.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        modBus.addListener(AlreVia::registerLayers);

        NeoForge.EVENT_BUS.addListener(AlreVia::onAttack);
        NeoForge.EVENT_BUS.addListener(AlreVia::onFrame);
        NeoForge.EVENT_BUS.addListener(AlreVia::onTick);
        NeoForge.EVENT_BUS.addListener(AlreVia::onLogin);
        NeoForge.EVENT_BUS.addListener(AlreVia::onLogout);
        NeoForge.EVENT_BUS.addListener(DamageNumbers::render);
        NeoForge.EVENT_BUS.addListener(AlreVia::onFov);
        NeoForge.EVENT_BUS.addListener(AlreVia::onAngles);
    }

    /**
     * Builds a location in this mod's namespace, for example id("medals") gives alrevia:medals;
     * each layer name below is built this way.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    // Layer placement:
    //   • screen_fx below the vanilla camera overlays.
    //   • damage arcs above the crosshair, then hit markers, then the target bar.
    //   • medals above the title layer; kill feed below chat.
    private static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerBelow(VanillaGuiLayers.CAMERA_OVERLAYS, id("screen_fx"), ScreenFx::render);
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, id("damage_arcs"), DamageArcs::render);
        // Anchors on the mod's own layer rather than a vanilla one, giving the stack crosshair,
        // then damage_arcs, then hit_markers, then target_bar.
        event.registerAbove(id("damage_arcs"), id("hit_markers"), HitMarkers::render);
        event.registerAbove(id("hit_markers"), id("target_bar"), TargetBar::render);
        event.registerAbove(VanillaGuiLayers.TITLE, id("medals"), MedalBanner::render);
        event.registerBelow(VanillaGuiLayers.CHAT, id("kill_feed"), KillFeed::render);
    }

    private static void onAttack(AttackEntityEvent event) {
        // Only attacks made by the local player on the client side count.
        if (!event.getEntity().level().isClientSide || event.getEntity() != Minecraft.getInstance().player) {
            return;
        }
        // Passes the attack charge read when the event fires, with 0.5 as the partial tick,
        // together with the stack held in the main hand.
        CombatTracker.onLocalAttack(event.getTarget(),
                event.getEntity().getAttackStrengthScale(0.5f),
                event.getEntity().getMainHandItem());
    }

    /**
     * Pre-frame runs once per rendered frame, so CombatTracker gets frame-rate updates here and
     * fixed-rate updates in onTick.
     */
    private static void onFrame(RenderFrameEvent.Pre event) {
        CombatTracker.onFrame();
    }

    private static void onTick(ClientTickEvent.Post event) {
        CombatTracker.onTick();
    }

    private static void onFov(ViewportEvent.ComputeFov event) {
        CameraFx.onFov(event);
    }

    private static void onAngles(ViewportEvent.ComputeCameraAngles event) {
        CameraFx.onAngles(event);
    }

    private static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        resetAll();
    }

    private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        resetAll();
    }

    /**
     * Called on both login and logout; a module that holds static state needs its reset added
     * here, or that state leaks into the next world or server.
     */
    private static void resetAll() {
        CombatTracker.reset();
        HitMarkers.reset();
        DamageNumbers.reset();
        KillFeed.reset();
        MedalBanner.reset();
        TargetBar.reset();
        DamageArcs.reset();
        ScreenFx.reset();
        CameraFx.reset();
        HitStop.reset();
    }
}
