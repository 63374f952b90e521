/*
 * Draws full-screen overlays from timestamps set by the event methods: onHurt starts a red
 * vignette that fades over 420 ms, and impactFrame starts a 265 ms impact frame at most once every
 * 1500 ms. render also shows a dark red vignette while health is at or below the configured
 * fraction, pulsing with a heartbeat sound scheduled by nextBeat and lastBeat. All times are
 * Util.getMillis values, and reset zeroes the state that gates the hurt flash, the impact frame
 * and the heartbeat.
 */
package com.alrevia.fx;

import com.alrevia.AlreVia;
import com.alrevia.JuiceConfig;
import com.alrevia.core.JuiceMath;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Impressive screen effects: damage vignette, persistent low health, impact frames. */
public final class ScreenFx {

    private static final ResourceLocation VIGNETTE = AlreVia.id("textures/gui/vignette.png");
    private static final ResourceLocation SPEED_LINES = AlreVia.id("textures/gui/speed_lines.png");

    private static long hurtFlash;
    private static float hurtFlashStrength;
    private static long impactStart;
    private static long lastImpact;
    private static long nextBeat;
    private static long lastBeat;

    private ScreenFx() {}

    public static void onHurt(float amount) {
        if (!JuiceConfig.ENABLED.get()) return;
        hurtFlash = Util.getMillis();
        // Strength is 0.12 plus 0.03 per point of damage, capped at 0.38; 4 damage gives 0.24, and
        // about 8.7 or more reaches the cap.
        hurtFlashStrength = Math.min(0.38f, 0.12f + amount * 0.03f);
    }

    /** Impact frame with slight cooldown. */
    public static void impactFrame() {
        if (!JuiceConfig.on(JuiceConfig.IMPACT_FRAMES)) return;
        long now = Util.getMillis();
        // Calls within 1500 ms of the last accepted one are ignored, so rapid hits do not restart
        // the impact frame.
        if (now - lastImpact < 1500) return;
        lastImpact = now;
        impactStart = now;
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        long now = Util.getMillis();
        int w = g.guiWidth(), h = g.guiHeight();

        // --- Spike of damage received ---
        float ha = now - hurtFlash;
        // Alpha falls linearly from the recorded strength to 0 over 420 ms; a zero strength, as
        // after reset, skips the flash.
        if (hurtFlashStrength > 0 && ha < 420) {
            float a = hurtFlashStrength * (1f - ha / 420f);
            vignette(g, w, h, 0.85f, 0.04f, 0.03f, a);
        }

        // --- Persistent low health with heartbeat ---
        if (JuiceConfig.on(JuiceConfig.LOW_HEALTH) && mc.player.isAlive()
                && !mc.player.isCreative() && !mc.player.isSpectator()) {
            // Max health is floored at 1, so the health fraction never divides by zero.
            float max = Math.max(1, mc.player.getMaxHealth());
            float frac = mc.player.getHealth() / max;
            float threshold = JuiceConfig.LOW_HEALTH_THRESHOLD.get().floatValue();
            if (frac <= threshold) {
                float bpm = JuiceMath.heartbeatBpm(frac, threshold);
                // The beat period follows the rate from JuiceMath.heartbeatBpm; at 120 bpm it is
                // 500 ms.
                long period = (long) (60000f / bpm);
                // Because nextBeat is 0 after reset or above the threshold, the first frame at low
                // health plays a beat at once.
                if (now >= nextBeat) {
                    lastBeat = now;
                    nextBeat = now + period;
                    // While the game is paused the beat timing keeps running, but no sound is
                    // played.
                    if (!mc.isPaused()) {
                        // With a threshold of 0.3 and health at 0.15, danger is 0.5, giving pitch
                        // 1.0 and 72.5 % of the configured heartbeat volume.
                        float danger = 1f - frac / threshold;
                        JuiceSounds.play(JuiceSounds.HEARTBEAT, 0.95f + danger * 0.10f,
                                JuiceConfig.HEARTBEAT_VOLUME.get().floatValue() * (0.45f + 0.55f * danger));
                    }
                }
                float beatAge = (float) (now - lastBeat) / period; // 0 in pulse, then releases
                // pulse is 1 on the beat, about 0.37 a fifth of a period later and about 0.007
                // just before the next beat.
                float pulse = (float) Math.exp(-beatAge * 5.0f);
                float danger = 1f - frac / threshold; // 0 at the threshold, 1 dying
                // At danger 0.5 right on a beat, alpha is 0.18 + 0.125 + 0.22 = 0.525; at full
                // danger on a beat it is 0.65.
                float a = 0.18f + 0.25f * danger + 0.22f * pulse;
                vignette(g, w, h, 0.50f, 0f, 0.01f, Math.min(0.8f, a));
            } else {
                // Leaving low health clears the schedule, so the next drop below the threshold
                // beats immediately.
                nextBeat = 0;
            }
        }

        // --- Impact frame: inverted colors, then anime speed lines ---
        float ia = now - impactStart;
        // For the first 45 ms the screen is inverted; from 45 to 265 ms speed lines fade from 0.7
        // alpha to 0.
        if (impactStart != 0 && ia < 265) {
            if (ia < 45) {
                invert(g, w, h);
            } else {
                float a = 0.7f * (1f - (ia - 45) / 220f);
                RenderSystem.enableBlend();
                RenderSystem.setShaderColor(1, 1, 1, a);
                // The lines turn at 0.02 degrees per ms, about 5.3 degrees by the end.
                float spin = ia * 0.02f;
                g.pose().pushPose();
                g.pose().translate(w / 2f, h / 2f, 0);
                g.pose().mulPose(Axis.ZP.rotationDegrees(spin));
                // A square 1.5 times the longer screen side still covers every corner of the
                // screen at any rotation, because half the screen diagonal is at most about 0.71
                // of that side.
                int size = (int) (Math.max(w, h) * 1.5f);
                g.blit(SPEED_LINES, -size / 2, -size / 2, size, size, 0, 0, 256, 256, 256, 256);
                g.pose().popPose();
                RenderSystem.setShaderColor(1, 1, 1, 1);
            }
        }
    }

    /**
     * The vignette texture is tinted and faded through the shader colour, which is reset to white
     * afterwards so later draws are not tinted.
     */
    private static void vignette(GuiGraphics g, int w, int h, float r, float gr, float b, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(r, gr, b, alpha);
        g.blit(VIGNETTE, 0, 0, w, h, 0, 0, 256, 256, 256, 256);
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    private static void invert(GuiGraphics g, int w, int h) {
        // Flushing first puts all GUI drawn so far into the framebuffer, so the inversion covers
        // it.
        g.flush();
        Matrix4f m = g.pose().last().pose();
        RenderSystem.enableBlend();
        // With a white source, ONE_MINUS_DST_COLOR and ZERO make each pixel 1 minus its current
        // colour, which inverts the screen.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE_MINUS_DST_COLOR, GlStateManager.DestFactor.ZERO);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        buf.addVertex(m, 0, 0, 0).setColor(0xFFFFFFFF);
        buf.addVertex(m, 0, h, 0).setColor(0xFFFFFFFF);
        buf.addVertex(m, w, h, 0).setColor(0xFFFFFFFF);
        buf.addVertex(m, w, 0, 0).setColor(0xFFFFFFFF);
        BufferUploader.drawWithShader(buf.buildOrThrow());
        // Blending is put back to the default function and switched off, so later GUI draws are
        // not inverted.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    public static void reset() {
        hurtFlashStrength = 0;
        impactStart = 0;
        nextBeat = 0;
    }
}
