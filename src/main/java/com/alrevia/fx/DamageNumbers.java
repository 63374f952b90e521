/*
 * spawn creates a Number or merges a hit into a recent one in the static NUMBERS list, which is
 * capped at 64. upgrade restyles the newest damage number for an entity. render runs at the
 * AFTER_PARTICLES level stage: it advances each number's motion by elapsed wall-clock time,
 * removes expired ones and draws outlined text. reset clears the shared list.
 */
package com.alrevia.fx;

import com.alrevia.JuiceConfig;
import com.alrevia.core.HitKind;
import com.alrevia.core.JuiceMath;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * World-space damage numbers: spawn near the entity, drift and arc, and rapid hits on the same
 * entity bump the existing number instead of opening a new one.
 *
 * <p>Rendered straight into the world in the {@code AFTER_PARTICLES} stage: translated to the
 * camera-relative position, rotated to face the camera, Y-flipped via negative scale so
 * {@link Font#drawInBatch} reads upright. Drawn see-through so numbers stay readable through walls.
 */
public final class DamageNumbers {
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * When a spawn pushes the list past this size, the oldest numbers are dropped first.
     */
    private static final int MAX = 64;

    /**
     * Fields are mutable because stacking and upgrade change amount, kind and timing in place;
     * entityId is the fixed key for both.
     */
    private static final class Number {
        final int entityId;
        double x;
        double y;
        double z;
        double vx;
        double vy;
        double vz;

        float amount;
        HitKind kind;
        boolean heal;
        boolean dim;
        long born;
        /**
         * bumped marks the latest merge or upgrade and drives both the pop and the stacking
         * window; lastTickMs is the last render time used for motion.
         */
        long bumped;
        long lastTickMs;

        Number(int entityId) {
            this.entityId = entityId;
        }

        /**
         * Lifetime: 1400 ms for kills, 1200 ms for crits and headshots, 950 ms otherwise.
         */
        float life() {
            if (kind == HitKind.KILL) {
                return 1400f;
            }
            return (kind == HitKind.CRIT || kind == HitKind.HEADSHOT) ? 1200f : 950f;
        }
    }

    private static final List<Number> NUMBERS = new ArrayList<>();

    private DamageNumbers() {}

    public static void spawn(LivingEntity entity, float amount, HitKind kind, boolean dim) {
        spawn(entity, amount, kind, dim, false);
    }

    public static void spawnHeal(LivingEntity entity, float amount) {
        spawn(entity, amount, HitKind.NORMAL, true, true);
    }

    private static void spawn(LivingEntity entity, float amount, HitKind kind, boolean dim, boolean heal) {
        // Amounts under 0.05 are dropped so rounding noise never shows.
        if (!JuiceConfig.on(JuiceConfig.DAMAGE_NUMBERS) || amount < 0.05f) {
            return;
        }
        long now = Util.getMillis();
        // Kills never merge, so each kill gets its own number.
        if (JuiceConfig.NUMBER_STACKING.get() && kind != HitKind.KILL) {
            for (Number n : NUMBERS) {
                // A merge needs the same entity, heal flag and kind, a bump within 450 ms and an
                // age under 900 ms. Only the oldest match found is updated.
                if (n.entityId == entity.getId() && n.heal == heal && n.kind == kind
                        && kind != HitKind.KILL && now - n.bumped < 450 && now - n.born < 900) {
                    n.amount += amount;
                    n.bumped = now;
                    // Age is rewound to at most 200 ms so a stacked number stays visible; e.g. one
                    // born 700 ms ago restarts at 200.
                    n.born = Math.max(n.born, now - 200);
                    return;
                }
            }
        }

        Number n = new Number(entity.getId());
        // The random angle places the number around the entity at 0.6 × (half width + 0.15); a 0.6
        // wide entity gives a 0.27 block radius.
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        double spread = entity.getBbWidth() * 0.5 + 0.15;
        n.x = entity.getX() + Math.cos(angle) * spread * 0.6;
        // Starts 0.25 blocks above the top of the bounding box.
        n.y = entity.getY() + entity.getBbHeight() + 0.25;
        n.z = entity.getZ() + Math.sin(angle) * spread * 0.6;

        /*
         * Shift the popup from the victim toward the viewer, so it stands clear of the model
         * instead of vanishing behind it. The cap keeps it near the viewer's eye level, rising
         * slightly with distance.
         */
        LocalPlayer viewer = Minecraft.getInstance().player;
        if (viewer != null && viewer != entity) {
            // Horizontal offset from the entity's feet to the viewer's eye, with Y zeroed.
            Vec3 toViewer = viewer.getEyePosition().subtract(entity.position()).multiply(1, 0, 1);
            // Skipped when the viewer is straight above or below, where there is no direction to
            // normalize.
            if (toViewer.lengthSqr() > 1.0E-4) {
                Vec3 dir = toViewer.normalize().scale(entity.getBbWidth() * 0.5 + 0.2);
                n.x += dir.x;
                n.z += dir.z;
            }
            double dist = Math.sqrt(toViewer.lengthSqr());
            double cap = viewer.getEyeY() - 0.3 + dist * 0.06;
            // Clamped between the entity's mid-height and the cap; e.g. eye at 65.6 and 10 blocks
            // away gives a cap of 65.9.
            n.y = Math.max(entity.getY() + entity.getBbHeight() * 0.5, Math.min(n.y, cap));
        }
        double push = 0.035 + RANDOM.nextDouble() * 0.02;
        n.vx = Math.cos(angle) * push;
        n.vz = Math.sin(angle) * push;
        // Heals rise slowly at 0.03; damage numbers jump at 0.065 to 0.085. The outward drift
        // reuses the spawn angle.
        n.vy = heal ? 0.03 : 0.065 + RANDOM.nextDouble() * 0.02;

        n.amount = amount;
        n.kind = kind;
        n.heal = heal;
        n.dim = dim;
        n.born = now;
        n.bumped = now;
        // Starting the motion clock at spawn keeps the first frame's step small.
        n.lastTickMs = now;
        NUMBERS.add(n);
        while (NUMBERS.size() > MAX) {
            NUMBERS.remove(0);
        }
    }

    /** A later signal about the same entity upgrades the latest number's style in place. */
    public static void upgrade(int entityId, HitKind kind) {
        // Scanning from the end finds the newest number first, and only that one changes. The kind
        // only moves to a higher ordinal, but bumped is always reset, so the pop replays.
        for (int i = NUMBERS.size() - 1; i >= 0; i--) {
            Number n = NUMBERS.get(i);
            if (n.entityId == entityId && !n.heal) {
                if (kind.ordinal() > n.kind.ordinal()) {
                    n.kind = kind;
                }
                n.bumped = Util.getMillis();
                return;
            }
        }
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || NUMBERS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) {
            return;
        }
        Camera camera = event.getCamera();
        Vec3 cam = camera.getPosition();
        Font font = mc.font;
        long now = Util.getMillis();
        float scaleCfg = JuiceConfig.NUMBER_SCALE.get().floatValue();
        boolean hearts = JuiceConfig.NUMBER_UNIT.get() == JuiceConfig.NumberUnit.HEARTS;

        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        Iterator<Number> it = NUMBERS.iterator();
        while (it.hasNext()) {
            Number n = it.next();
            // Age counts from born, which stacking may have moved forward.
            float age = now - n.born;
            if (age >= n.life()) {
                it.remove();
                continue;
            }
            // dt is measured in 50 ms ticks and capped at 2 (100 ms), so a long stall cannot fling
            // a number.
            float dt = Math.min(2f, (now - n.lastTickMs) / 50f);
            n.lastTickMs = now;

            n.x += n.vx * dt;
            n.y += n.vy * dt;
            n.z += n.vz * dt;
            // Raising drag to the power dt keeps the per-50 ms decay at 0.86 horizontally and 0.9
            // vertically at any frame rate.
            double drag = Math.pow(0.86, dt);
            n.vx *= drag;
            n.vz *= drag;
            // Damage numbers fall under 0.009 per tick of gravity while heals only slow down, and
            // the fall speed is clamped to 0.05.
            n.vy = n.vy * Math.pow(0.9, dt) - (n.heal ? 0.0 : 0.009) * dt;
            if (n.vy < -0.05) {
                n.vy = -0.05;
            }

            double dx = n.x - cam.x;
            double dy = n.y - cam.y;
            double dz = n.z - cam.z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Numbers beyond 64 blocks still move and age; they are just not drawn.
            if (dist > 64.0) {
                continue;
            }

            /*
             * Size is carried by the pose scale. The pop scales 1.8 -> 1 over 110ms after each
             * bump, so stacking re-triggers it visibly.
             */
            float bumpAge = now - n.bumped;
            float pop = 1f + 0.8f * Math.max(0f, 1f - bumpAge / 110f);
            float kindScale = switch (n.kind) {
                case CRIT -> 1.3f;
                case HEADSHOT -> 1.4f;
                case KILL -> 1.25f;
                case WEAK -> 0.8f;
                default -> 1f;
            };
            // Bigger hits draw larger, up to +0.6, which is reached at 24 damage.
            float grow = 0.85f + Math.min(0.6f, n.amount * 0.025f);
            // Growing 9% per block offsets perspective shrinking; e.g. at 10 blocks the size is
            // ×1.9.
            float s = 0.019f * scaleCfg * kindScale * grow * pop
                    * (float) (1.0 + dist * 0.09) * (n.dim ? 0.8f : 1f);
            // Within 2 blocks the size shrinks linearly toward zero; at 1 block it is half.
            s *= (float) Math.min(1.0, dist / 2.0);
            /* Skip numbers right in front of the camera. */
            if (dist < 0.35) {
                continue;
            }

            // fade is given 55% of the number's life together with the full life; for a 950 ms
            // number that is 522.5 ms.
            float alpha = JuiceMath.fade(age, n.life() * 0.55f, n.life());
            // Heals get "+", crits and headshots "!" and kills a skull; JuiceMath.formatDamage
            // renders the amount, in hearts when configured.
            String text = (n.heal ? "+" : "") + JuiceMath.formatDamage(n.amount, hearts)
                    + (n.kind == HitKind.CRIT || n.kind == HitKind.HEADSHOT ? "!" : "")
                    + (n.kind == HitKind.KILL ? " ☠" : "");
            int color = colorFor(n, age);
            // Kills get a dark red outline, other kinds near-black; the alpha floor of 0.05 keeps
            // it from vanishing before removal.
            int outline = JuiceMath.withAlpha(n.kind == HitKind.KILL ? 0xFF3A0000 : 0xFF101010,
                    Math.max(0.05f, alpha * 0.9f));

            pose.pushPose();
            pose.translate(dx, dy, dz);
            pose.mulPose(camera.rotation());
            pose.scale(s, -s, s);
            float w = font.width(text);
            FormattedCharSequence seq = Component.literal(text).getVisualOrderText();
            Matrix4f matrix = pose.last().pose();
            int fill = JuiceMath.withAlpha(color, Math.max(0.05f, alpha));
            // Eight one-pixel offsets around the centre build the outline.
            for (int ox = -1; ox <= 1; ox++) {
                for (int oy = -1; oy <= 1; oy++) {
                    if (ox == 0 && oy == 0) {
                        continue;
                    }
                    font.drawInBatch(seq, -w / 2f + ox, -4f + oy, outline, false,
                            matrix, buffers, Font.DisplayMode.SEE_THROUGH, 0, LightTexture.FULL_BRIGHT);
                }
            }
            // Flushing the outline first makes the fill draw after it, on top.
            buffers.endBatch();
            font.drawInBatch(seq, -w / 2f, -4f, fill, false, matrix, buffers,
                    Font.DisplayMode.SEE_THROUGH, 0, LightTexture.FULL_BRIGHT);
            buffers.endBatch();
            pose.popPose();
        }
        // Makes sure nothing is left in the shared buffer source after the last number.
        buffers.endBatch();
    }

    private static int colorFor(Number n, float age) {
        if (n.heal) {
            return 0xFF62FF7A;
        }
        int base = switch (n.kind) {
            case KILL -> 0xFFFF4040;
            case HEADSHOT -> 0xFFFFB020;
            case CRIT -> 0xFFFFE04A;
            case PET -> 0xFF9BE8FF;
            case WEAK -> 0xFFC8C8C8;
            case BLOCKED -> 0xFF7FB2FF;
            // Plain hits of 10 or more turn orange; smaller ones stay white.
            default -> n.amount >= 10.0f ? 0xFFFF9A40 : 0xFFFFFFFF;
        };
        if (n.dim) {
            // Clearing 0x2F from each colour channel dims it while leaving alpha alone; e.g.
            // 0xFFFFFFFF becomes 0xFFD0D0D0.
            base = ~0x2F2F2F & base;
        }
        /* a brief white flash when a strong hit first appears */
        if ((n.kind == HitKind.CRIT || n.kind == HitKind.KILL || n.kind == HitKind.HEADSHOT) && age < 60f) {
            return 0xFFFFFFFF;
        }
        return base;
    }

    public static void reset() {
        NUMBERS.clear();
    }
}
