// Example host, standing in for the game and NeoForge: constructs the mod on a real mod bus, then plays each
// scenario step as the server and the player would, reaching the mod only through NeoForge's events and the
// game methods that its mixins hook. A screen step prints what the player would see and hear.
package example.play;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public class Game implements Function<String, String> {
    private static final int GUI_WIDTH = 480;
    private static final int GUI_HEIGHT = 270;
    private static final double BASE_FOV = 70.0;
    /**
     * Frames come at a fixed 16 ms step on the host's clock, so runs repeat. The game draws as
     * often as its frame limit allows.
     */
    private static final long FRAME_MS = 16;
    private static final long STARTED_AT = 600_000;

    private long clock;
    private long nextFrame = FRAME_MS;
    private final Minecraft mc = new Minecraft();
    private final DeltaTracker.Timer timer;
    private final List<RegisterGuiLayersEvent.NamedLayer> layers;
    private final ModContainer container;
    private final Map<String, Entity> entities = new HashMap<>();
    private ClientPacketListener connection;

    public Game(Path gameDir, String modId, String modClass) throws ReflectiveOperationException {
        // The game's clock has run a while before a world is joined; steps count from here.
        Util.timeSource = () -> (STARTED_AT + clock) * 1_000_000L;
        timer = new DeltaTracker.Timer(clock);
        Language.loadFrom(getClass().getClassLoader(), List.of("minecraft", modId));

        // As NeoForge constructs a client mod: its own mod bus, a container, then the constructor's arguments by type.
        Class<?> main = Class.forName(modClass, true, getClass().getClassLoader());
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(modId, gameDir);
        if (List.of(main.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) {
            Constructor<?> constructor = main.getConstructors()[0];
            List<Object> args = new ArrayList<>();
            for (Class<?> type : constructor.getParameterTypes()) {
                args.add(type == IEventBus.class ? modBus : type == ModContainer.class ? container : Dist.CLIENT);
            }
            constructor.newInstance(args.toArray());
        }
        layers = modBus.post(new RegisterGuiLayersEvent()).getLayers();
        login(20f);
    }

    /** The loaded mod's container, for a look at what it registered. */
    public ModContainer container() {
        return container;
    }

    /** Plays one step and answers what it prints. */
    @Override
    public String apply(String step) {
        String[] w = step.split("\\s+");
        LocalPlayer player = mc.player;
        switch (w[0]) {
            case "mob" -> {
                Mob mob = w.length > 6 && w[6].equals("pet")
                        ? new TamableAnimal(mc.level, w[2], Float.parseFloat(w[3]), player.getUUID())
                        : new Mob(mc.level, w[2], Float.parseFloat(w[3]));
                mob.setPos(Double.parseDouble(w[4]), 0, Double.parseDouble(w[5]));
                mc.level.addEntity(mob);
                // The spawn's synced data carries the mob's health.
                mob.setHealth(mob.getHealth());
                entities.put(w[1], mob);
            }
            case "hold" -> player.mainHand = new ItemStack(item(w[1]));
            case "offhand" -> player.offHand = new ItemStack(item(w[1]));
            case "attack" -> {
                player.attackStrength = w.length > 2 ? Float.parseFloat(w[2]) : 1f;
                NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, entity(w[1])));
            }
            case "damage" -> damage(w);
            case "crit" -> connection.handleAnimate(new ClientboundAnimatePacket(entity(w[1]).getId(),
                    ClientboundAnimatePacket.CRITICAL_HIT));
            case "health" -> ((LivingEntity) entity(w[1])).setHealth(Float.parseFloat(w[2]));
            case "event" -> ((LivingEntity) entity(w[1])).handleEntityEvent(Byte.parseByte(w[2]));
            case "effect" -> player.addEffect(new MobEffectInstance(
                    Holder.direct(new MobEffect(w[1].equals("beneficial"))), true));
            case "wait" -> {
                long until = clock + Long.parseLong(w[1]);
                for (; nextFrame <= until; nextFrame += FRAME_MS) {
                    clock = nextFrame;
                    frame();
                }
                clock = until;
            }
            case "screen" -> {
                StringBuilder out = new StringBuilder(frame());
                mc.getSoundManager().played.forEach(s -> out.append("  ").append(s).append('\n'));
                mc.getSoundManager().played.clear();
                return out.toString();
            }
            case "login" -> login(w.length > 1 ? Float.parseFloat(w[1]) : 20f);
            case "logout" -> {
                NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                mc.level = null;
                mc.player = null;
                connection = null;
            }
            default -> throw new IllegalArgumentException("Unknown step: " + step);
        }
        return "";
    }

    /** A new world: the local player at the origin facing +Z, then the server's first health packet, of the health given. */
    private void login(float health) {
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, "Player");
        mc.level.addEntity(mc.player);
        entities.clear();
        entities.put("player", mc.player);
        connection = new ClientPacketListener(mc.level);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        mc.player.setHealth(health);
    }

    /** The server's damage event; an arrow or trident of the cause flies from it at the target, crossing it at the height given. */
    private void damage(String[] w) {
        LivingEntity target = (LivingEntity) entity(w[1]);
        Entity cause = w.length > 3 && w[2].equals("by") ? entity(w[3]) : null;
        Entity direct = cause;
        if (w.length > 4) {
            Projectile projectile = w[4].equals("trident") ? new ThrownTrident(mc.level) : new Arrow(mc.level);
            double height = w.length > 6 && w[5].equals("at") ? Double.parseDouble(w[6]) : target.getBbHeight() / 2;
            Vec3 hit = target.position().add(0, height, 0);
            projectile.setPos(hit.x, hit.y, hit.z);
            projectile.setDeltaMovement(hit.subtract(cause.getEyePosition()).normalize().scale(3.0));
            direct = projectile;
        }
        target.handleDamageEvent(new DamageSource(direct, cause, null));
    }

    /** One frame, and what it shows: the ticks due, the frame event, the view, the world and the HUD layers in order. */
    private String frame() {
        for (int ticks = timer.advanceTime(clock); ticks > 0; ticks--) {
            if (mc.player != null) mc.player.tickCount++;
            // Only the Post tick event is posted here. The game also posts ClientTickEvent.Pre
            // before each tick, so a listener on Pre never runs here.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        RenderSystem.DRAWN.clear();
        // Only RenderFrameEvent.Pre is posted here. The game also posts RenderFrameEvent.Post once
        // the frame is drawn.
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        float partial = timer.getGameTimeDeltaPartialTick(true);
        LocalPlayer player = mc.player;
        if (player == null) return String.format(Locale.ROOT, "screen at %d ms: no world, partial tick %.2f%n", clock, partial);
        // The FOV starts from a fixed 70 degrees, not from the field of view in the player's
        // options as the game's does.
        var fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(BASE_FOV));
        // Pitch and roll start at zero whatever way the player faces. The game starts them from
        // the camera, whose pitch follows the player's.
        var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(player.getYRot(), 0f, 0f));
        Camera camera = new Camera(player.getEyePosition(partial), angles.getYaw(), angles.getPitch());
        // Only the AFTER_PARTICLES stage is posted, with a fresh identity PoseStack. The game
        // posts this event once for each of its render stages.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, camera, new PoseStack()));

        StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "screen at %d ms%n", clock));
        List<String> world = new ArrayList<>(RenderSystem.DRAWN);
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT, mc.renderBuffers().bufferSource());
        for (RegisterGuiLayersEvent.NamedLayer layer : layers) {
            RenderSystem.DRAWN.clear();
            RenderSystem.vertices = 0;
            RenderSystem.VERTEX_COLOURS.clear();
            RenderSystem.VERTEX_MIN.set(Float.MAX_VALUE);
            RenderSystem.VERTEX_MAX.set(-Float.MAX_VALUE);
            layer.layer().render(graphics, timer);
            out.append("  layer ").append(layer.name());
            if (RenderSystem.vertices > 0) {
                out.append(String.format(Locale.ROOT, ", %d quads in (%.0f, %.0f)-(%.0f, %.0f)", RenderSystem.vertices / 4,
                        RenderSystem.VERTEX_MIN.x, RenderSystem.VERTEX_MIN.y, RenderSystem.VERTEX_MAX.x, RenderSystem.VERTEX_MAX.y));
            }
            RenderSystem.VERTEX_COLOURS.forEach(c -> out.append(String.format(Locale.ROOT, " #%08X", c)));
            out.append('\n');
            RenderSystem.DRAWN.forEach(d -> out.append("    ").append(d).append('\n'));
        }
        for (int i = 0; i < world.size(); i++) {
            int copies = 1;
            while (i + 1 < world.size() && world.get(i + 1).equals(world.get(i))) {
                copies++;
                i++;
            }
            out.append("  ").append(world.get(i)).append(copies > 1 ? " x" + copies : "").append('\n');
        }
        out.append(String.format(Locale.ROOT, "  fov x%.3f, pitch %+.2f, yaw %+.2f, roll %+.2f%n", fov.getFOV() / BASE_FOV,
                angles.getPitch(), angles.getYaw() - player.getYRot(), angles.getRoll()));
        return out.append(String.format(Locale.ROOT, "  partial tick %.2f%n", partial)).toString();
    }

    private Entity entity(String id) {
        Entity entity = entities.get(id);
        if (entity == null) throw new IllegalArgumentException("No entity " + id);
        return entity;
    }

    private static Item item(String name) {
        return switch (name) {
            case "none" -> Items.AIR;
            case "sword" -> Items.DIAMOND_SWORD;
            case "bow" -> Items.BOW;
            case "crossbow" -> Items.CROSSBOW;
            case "trident" -> Items.TRIDENT;
            case "mace" -> Items.MACE;
            default -> throw new IllegalArgumentException("Unknown item: " + name);
        };
    }
}
