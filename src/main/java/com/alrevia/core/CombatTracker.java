package com.alrevia.core;

import com.alrevia.JuiceConfig;
import com.alrevia.fx.CameraFx;
import com.alrevia.fx.DamageArcs;
import com.alrevia.fx.DamageNumbers;
import com.alrevia.fx.HitMarkers;
import com.alrevia.fx.HitStop;
import com.alrevia.fx.JuiceSounds;
import com.alrevia.fx.KillFeed;
import com.alrevia.fx.MedalBanner;
import com.alrevia.fx.ScreenFx;
import com.alrevia.fx.TargetBar;

import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Turns raw combat events into juice.
 *
 * <p>Damage events decide who dealt a hit; health changes tell how much it did. Health changes are
 * folded into one pending entry per entity and resolved only after a short settling window, or once a
 * timeout passes without any health change.
 */
public final class CombatTracker {

    /** Minimum age of a pending hit before its accumulated delta is trusted. */
    private static final long RESOLVE_DELAY_MS = 25;
    /** Resolve a pending hit anyway once it is this old, even without a health change. */
    private static final long RESOLVE_TIMEOUT_MS = 160;

    /**
     * One in-flight hit on one entity; healthBefore stays -1 until a health value is known, and
     * damage sums every drop folded in before resolution.
     */
    private static final class Pending {
        final int entityId;
        final long created;
        boolean ours, pet, crit, headshot, projectile, healthKnown;
        float healthBefore = -1, damage;
        boolean killed;
        float attackStrength = 1f;
        ItemStack weapon = ItemStack.EMPTY;
        double distance;

        Pending(int entityId, long created) {
            this.entityId = entityId;
            this.created = created;
        }
    }

    /**
     * Keyed by entity id, so a second damage event on the same target before resolution reuses the
     * entry instead of starting a new hit.
     */
    private static final Int2ObjectMap<Pending> PENDING = new Int2ObjectOpenHashMap<>();
    /** Time of the last damage event per entity. */
    private static final Int2LongOpenHashMap RECENTLY_DAMAGED = new Int2LongOpenHashMap();
    /** Entities we damaged recently, with the time of our last hit. */
    private static final Int2LongOpenHashMap OUR_TARGETS = new Int2LongOpenHashMap();

    private static final Streaks STREAKS = new Streaks();

    private static int lastAttackerId = -1;
    private static long lastAttackerMs;
    private static int swingTargetId = -1;
    private static long swingMs;
    private static float swingStrength = 1f;
    private static ItemStack swingWeapon = ItemStack.EMPTY;
    private static boolean wasDead;

    private CombatTracker() {}

    // ===== Input stage: record who we swung at, and when ======================================

    public static void onLocalAttack(Entity target, float strength, ItemStack weapon) {
        swingTargetId = target.getId();
        swingMs = Util.getMillis();
        swingStrength = strength;
        // Copied so a later change to the held stack cannot alter the weapon recorded for this
        // swing.
        swingWeapon = weapon.copy();
    }

    // ===== Damage event: this is who produced the damage ======================================

    /**
     * The damage source decides ownership of the hit.
     * Health numbers are merged in later by {@link #onHealthChanged}.
     */
    public static void onDamageEvent(LivingEntity entity, DamageSource source) {
        if (!JuiceConfig.ENABLED.get()) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        long now = Util.getMillis();
        // Stamped even for hits by others, so onHealthChanged can show their damage in ALL number
        // mode.
        RECENTLY_DAMAGED.put(entity.getId(), now);

        if (entity == player) {
            onLocalPlayerHurt(player, source);
            return;
        }

        Entity cause = source.getEntity();
        Entity direct = source.getDirectEntity();
        boolean ours = cause == player;
        boolean pet = !ours && cause != null && JuiceConfig.PET_HITS.get()
                && isOurPet(cause, player.getUUID());
        // Only our own or our pets' hits get a pending entry; other damage reaches onHealthChanged
        // with no entry.
        if (!ours && !pet) return; // someone else's fight

        Pending p = PENDING.get(entity.getId());
        if (p == null) {
            p = new Pending(entity.getId(), now);
            // Health read at the damage event, before the change lands; onHealthChanged keeps this
            // value rather than overwriting it.
            p.healthBefore = entity.getHealth();
            PENDING.put(entity.getId(), p);
        }
        // A later event on the same pending entry overwrites ownership, so the last attributed
        // source wins.
        p.ours = ours;
        p.pet = pet;
        p.distance = player.distanceTo(entity);
        OUR_TARGETS.put(entity.getId(), now);

        if (ours) {
            if (direct instanceof Projectile projectile && direct != player) {
                p.projectile = true;
                p.headshot = isHeadshot(projectile, entity);
                p.weapon = projectileWeapon(projectile, player);
            } else {
                // A swing counts only if it was at this entity within 500 ms; otherwise the hit is
                // treated as full strength with the current main-hand item.
                boolean freshSwing = swingTargetId == entity.getId() && now - swingMs < 500;
                p.attackStrength = freshSwing ? swingStrength : 1f;
                p.weapon = freshSwing ? swingWeapon : player.getMainHandItem().copy();
            }
        }
    }

    /** Marks the pending hit on the entity as critical. */
    public static void onCrit(Entity entity) {
        Pending p = PENDING.get(entity.getId());
        if (p != null) {
            p.crit = true;
        } else if (OUR_TARGETS.containsKey(entity.getId())) {
            // The hit was already resolved: upgrade its number.
            DamageNumbers.upgrade(entity.getId(), HitKind.CRIT);
        }
    }

    // ===== Health change: the truth ===========================================================

    public static void onHealthChanged(LivingEntity entity, float before, float after) {
        if (!JuiceConfig.ENABLED.get()) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        long now = Util.getMillis();

        if (entity == player) {
            if (after < before) ScreenFx.onHurt(before - after);
            return;
        }

        float delta = before - after;
        Pending p = PENDING.get(entity.getId());
        // Healing or a zero change never folds into a pending hit, even when one exists.
        if (p != null && delta > 0) {
            // Fold into the pending hit, keeping the earliest known health so several changes
            // resolve to one number.
            if (p.healthBefore < 0) p.healthBefore = before;
            p.damage += delta;
            p.healthKnown = true;
            if (after <= 0) p.killed = true;
            return;
        }

        // No pending entry: either damage not attributed to us, or healing. Healing only shows on
        // targets we recently fought.
        boolean recentlyHurt = RECENTLY_DAMAGED.containsKey(entity.getId())
                && now - RECENTLY_DAMAGED.get(entity.getId()) < 600;
        // Unattributed damage only shows in ALL mode, on entities hurt in the last 600 ms and
        // within 32 blocks.
        if (delta > 0 && recentlyHurt && JuiceConfig.NUMBER_MODE.get() == JuiceConfig.NumberMode.ALL
                && entity.distanceTo(player) < 32) {
            DamageNumbers.spawn(entity, delta, after <= 0 ? HitKind.KILL : HitKind.NORMAL, true);
        } else if (delta < 0 && JuiceConfig.HEAL_NUMBERS.get() && OUR_TARGETS.containsKey(entity.getId())
                && now - OUR_TARGETS.get(entity.getId()) < 20_000
                && entity.distanceTo(player) < 32) {
            DamageNumbers.spawnHeal(entity, -delta);
        }
    }

    /** Entity events we care about: shield block (29) and death (3). */
    public static void onEntityEvent(LivingEntity entity, byte event) {
        if (!JuiceConfig.ENABLED.get()) return;
        // 29: the entity blocked with a shield. Only counts right after our own swing at it.
        if (event == EntityEvent.SHIELD_BLOCK) {
            long now = Util.getMillis();
            // A block more than 400 ms after our swing, or on another target, is ignored; clearing
            // swingTargetId keeps one swing from marking two blocks.
            if (swingTargetId == entity.getId() && now - swingMs < 400) {
                HitMarkers.add(HitKind.BLOCKED, 1f);
                if (JuiceConfig.on(JuiceConfig.HIT_SOUNDS)) {
                    JuiceSounds.play(JuiceSounds.BLOCKED, 1f, JuiceConfig.HIT_VOLUME.get().floatValue() * 0.8f);
                }
                swingTargetId = -1;
            }
        } else if (event == EntityEvent.DEATH) {
            Pending p = PENDING.get(entity.getId());
            if (p != null) p.killed = true;
        }
    }

    // ===== Resolution ==========================================================================

    /** Called once per render frame. */
    public static void onFrame() {
        if (PENDING.isEmpty()) return;
        long now = Util.getMillis();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            // Pending hits are dropped without effects when the world or player is gone.
            PENDING.clear();
            return;
        }

        var iterator = PENDING.int2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            Pending p = iterator.next().getValue();
            long age = now - p.created;
            // Resolve after 25 ms once a health drop or death was seen; otherwise wait until the
            // 160 ms timeout. Example: a hit with no health change resolves at 160 ms with damage
            // 0.
            boolean ready = age >= RESOLVE_DELAY_MS && (p.healthKnown || p.killed);
            if (!ready && age < RESOLVE_TIMEOUT_MS) continue;
            iterator.remove();

            Entity e = mc.level.getEntity(p.entityId);
            // Entities that left the level are dropped silently; the entry is already removed.
            if (!(e instanceof LivingEntity living)) continue;
            resolve(living, p, mc.player);
        }
    }

    private static void resolve(LivingEntity target, Pending p, LocalPlayer player) {
        // Also checks live health, since a death may arrive without a health change being folded
        // in.
        boolean killed = p.killed || target.getHealth() <= 0 || target.isDeadOrDying();
        HitKind kind;
        if (killed) kind = HitKind.KILL;
        else if (p.pet) kind = HitKind.PET;
        else if (p.headshot) kind = HitKind.HEADSHOT;
        else if (p.crit) kind = HitKind.CRIT;
        else if (p.attackStrength < 0.85f) kind = HitKind.WEAK;
        else kind = HitKind.NORMAL;

        float damage = p.damage;
        float max = Math.max(1f, target.getMaxHealth());
        // Marker weight grows with damage, saturating at 12.
        float weight = 0.8f + Math.min(1f, damage / 12f) * 0.7f;
        // A pet kill keeps the pet marker rather than the kill marker.
        HitMarkers.add(kind == HitKind.KILL && p.pet ? HitKind.PET : kind, weight);

        if (damage > 0) {
            HitKind numberKind = kind == HitKind.KILL ? HitKind.KILL
                    : p.headshot ? HitKind.HEADSHOT : p.crit ? HitKind.CRIT : kind;
            DamageNumbers.spawn(target, damage, numberKind, p.pet);
            // Falls back to current health plus damage when no earlier health was recorded.
            TargetBar.onHit(target, p.healthBefore >= 0 ? p.healthBefore : target.getHealth() + damage, damage);
        } else if (!p.pet) {
            // No health change seen — still show the target's current health.
            TargetBar.onHit(target, target.getHealth(), 0f);
        }

        boolean smash = p.weapon.getItem() instanceof MaceItem && damage >= 10f;
        if (!p.pet) {
            // Example: 8 damage at full strength gives 0.45 + 1 = 1.45; capped at 2.2, halved for
            // weak swings.
            float strength = Math.min(2.2f, 0.45f + damage / 8f) * (p.attackStrength < 0.85f ? 0.5f : 1f);
            if (kind == HitKind.CRIT || kind == HitKind.HEADSHOT) strength *= 1.35f;
            if (killed) strength *= 1.3f;
            // Projectile hits get the marker and hitstop, but no camera punch.
            if (!p.projectile) CameraFx.punch(strength);
            if (killed) HitStop.trigger(smash ? 120 : 70);
            else if (smash) HitStop.trigger(95);
            else if (kind == HitKind.CRIT) HitStop.trigger(40);
            else if (!p.projectile && damage >= 7) HitStop.trigger(25);
        }

        if (JuiceConfig.on(JuiceConfig.HIT_SOUNDS)) {
            float vol = JuiceConfig.HIT_VOLUME.get().floatValue() * (p.pet ? 0.45f : 1f);
            float jitter = 0.96f + (float) Math.random() * 0.08f;
            if (killed) JuiceSounds.play(JuiceSounds.KILL, jitter, vol);
            else if (p.headshot) JuiceSounds.play(JuiceSounds.HEADSHOT, jitter, vol);
            else if (p.crit) JuiceSounds.play(JuiceSounds.HIT_CRIT, jitter, vol);
            else JuiceSounds.play(JuiceSounds.HIT, jitter * (kind == HitKind.WEAK ? 0.85f : 1f),
                    vol * (kind == HitKind.WEAK ? 0.6f : 1f));
        }

        if (killed) onKill(target, p, player, max, smash);
    }

    private static void onKill(LivingEntity target, Pending p, LocalPlayer player, float max, boolean smash) {
        // Removed so a later crit on this entity id no longer upgrades its number.
        OUR_TARGETS.remove(target.getId());
        TargetBar.onKill(target);

        if (p.pet) {
            // Pet kills go to the feed without touching any streak.
            Entity pet = findPet(target);
            KillFeed.add((pet != null ? pet : player).getDisplayName(), ItemStack.EMPTY,
                    target.getDisplayName(), List.of(), true);
            return;
        }

        long now = Util.getMillis();
        // One-shot: the target was at full health before the hit and has at least 10 max health.
        boolean oneShot = p.healthBefore >= max - 0.01f && max >= 10f;
        // Revenge needs the target to have hurt us in the last 30 seconds; lastAttackerId is
        // cleared after one revenge kill.
        boolean revenge = target.getId() == lastAttackerId && now - lastAttackerMs < 30_000;
        boolean clutch = player.getHealth() <= player.getMaxHealth() * 0.2f;
        boolean longshot = p.projectile && p.distance >= 30;

        var medals = STREAKS.onKill(now, new Streaks.KillFacts(
                p.headshot, longshot, revenge, clutch, oneShot, smash));

        KillFeed.add(player.getDisplayName(), p.weapon, target.getDisplayName(), medals, false);
        MedalBanner.show(medals, STREAKS.chain());
        if (revenge) lastAttackerId = -1;

        // Example: a one-shot on a 40-health target or any kill of a 150-health target is epic.
        boolean epic = smash || (oneShot && max >= 40) || max >= 150;
        if (epic) ScreenFx.impactFrame();
        CameraFx.shake(epic ? 1.6f : 0.6f);
    }

    // ===== Player-hurt: attacker direction + id for revenge ====================================

    private static void onLocalPlayerHurt(LocalPlayer player, DamageSource source) {
        Entity cause = source.getEntity();
        Entity direct = source.getDirectEntity();
        if (cause != null && cause != player) {
            lastAttackerId = cause.getId();
            lastAttackerMs = Util.getMillis();
        }

        Vec3 from = source.getSourcePosition();
        // Point at the attacking entity first, then at the direct entity (e.g. its projectile).
        Entity pointAt = cause != null && cause != player ? cause : direct != null && direct != player ? direct : null;
        if (pointAt == null && from == null) {
            // No known origin: non-directional hurt effect.
            CameraFx.hurt(0f, 2f);
            return;
        }
        Vec3 at = pointAt != null ? pointAt.position() : from;
        // The side value is sin of the screen angle: -1 fully left, 0 ahead or behind, 1 fully
        // right.
        float angle = JuiceMath.screenAngle(player.getYRot(), at.x - player.getX(), at.z - player.getZ());
        float side = (float) Math.sin(Math.toRadians(angle));
        CameraFx.hurt(side, 3f);
        // For projectiles with a known shooter the arc points at the shooter, using the
        // projectile's position as the hit point.
        if (direct instanceof Projectile && cause != null && cause != player) {
            DamageArcs.add(cause, at, 3f);
        } else {
            DamageArcs.add(pointAt, from != null ? from : at, 3f);
        }
    }

    // ===== housekeeping ========================================================================

    /** Per client tick: death streak reset and expiring attribution caches. */
    public static void onTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        boolean dead = player.isDeadOrDying();
        // Only the transition into death ends the streak, so lying dead over several ticks counts
        // once.
        if (dead && !wasDead) STREAKS.onDeath();
        wasDead = dead;

        // Cache expiry runs every 100 ticks; entries older than the windows used above are
        // dropped.
        if (player.tickCount % 100 == 0) {
            long now = Util.getMillis();
            RECENTLY_DAMAGED.int2LongEntrySet().removeIf(e -> now - e.getLongValue() > 5_000);
            OUR_TARGETS.int2LongEntrySet().removeIf(e -> now - e.getLongValue() > 30_000);
        }
    }

    /** Clears all tracked state. */
    public static void reset() {
        PENDING.clear();
        RECENTLY_DAMAGED.clear();
        OUR_TARGETS.clear();
        STREAKS.reset();
        lastAttackerId = -1;
        swingTargetId = -1;
        wasDead = false;
    }

    // ===== helpers =============================================================================

    private static boolean isOurPet(Entity e, UUID player) {
        // False for entities that cannot be owned, and for pets with no owner.
        return e instanceof OwnableEntity ownable && player.equals(ownable.getOwnerUUID());
    }

    /** The entity that dealt the victim's last damage, if known. */
    private static Entity findPet(LivingEntity victim) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return null;
        return victim.getLastDamageSource() == null ? null : victim.getLastDamageSource().getEntity();
    }

    /**
     * Headshot = the projectile's swept path crossed the target's head band, from a little below the
     * eye line up to just above the bounding box. Targets shorter than 0.9 blocks never count.
     */
    static boolean isHeadshot(Projectile projectile, LivingEntity target) {
        // Inflated by 0.35 so projectiles that clip the box edge still register a hit point.
        AABB box = target.getBoundingBox().inflate(0.35);
        // Clip a short segment around the projectile along its travel vector.
        Vec3 start = projectile.position();
        Vec3 motion = projectile.getDeltaMovement();
        Vec3 hit = null;
        // Stationary projectiles skip clipping and use their current position.
        if (motion.lengthSqr() > 1e-4) {
            // The segment spans 1.5 ticks of motion either side, covering the tick the projectile
            // may already have passed through.
            Vec3 back = start.subtract(motion.scale(1.5));
            Vec3 ahead = start.add(motion.scale(1.5));
            hit = box.clip(back, ahead).orElse(null);
        }
        double y = hit != null ? hit.y : start.y;
        double eye = target.getEyeY();
        // Head band starts headHalf below the eye line.
        double headHalf = Math.max(0.22, target.getBbHeight() * 0.14);
        return target.getBbHeight() >= 0.9 && y >= eye - headHalf && y <= (target.getBoundingBox().maxY + 0.4);
    }

    private static ItemStack projectileWeapon(Projectile projectile, LocalPlayer player) {
        return switch (projectile) {
            case ThrownTrident t -> new ItemStack(Items.TRIDENT);
            case AbstractArrow a -> {
                ItemStack main = player.getMainHandItem();
                // Main hand is preferred; with no bow or crossbow in either hand the arrow is
                // credited to a plain bow.
                if (main.getItem() instanceof CrossbowItem || main.is(Items.BOW)) {
                    yield main.copy();
                }
                ItemStack off = player.getOffhandItem();
                yield off.getItem() instanceof CrossbowItem || off.is(Items.BOW)
                        ? off.copy() : new ItemStack(Items.BOW);
            }
            // Thrown items report their own item; anything else falls back to the held item.
            default -> projectile instanceof ItemSupplier s
                    ? s.getItem().copy() : player.getMainHandItem().copy();
        };
    }
}
