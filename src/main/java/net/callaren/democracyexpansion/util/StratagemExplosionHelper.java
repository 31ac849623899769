/*
 * Applies stratagem explosions on the server. An optional vanilla Explosion changes blocks, then
 * the helper deals its own distance-scaled damage to living entities and sends particles to nearby
 * players. Every public applyExplosion overload only fills in defaults and passes on to the
 * private 16-argument version. A static field and the Detonate subscriber work together so that
 * the vanilla explosion built here hurts and pushes no entity.
 */
package net.callaren.democracyexpansion.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.callaren.democracyexpansion.ModDamageTypes;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "democracy_expansion")
public final class StratagemExplosionHelper {
    private StratagemExplosionHelper() {}

    /** The explosion this helper is detonating, used for its blocks alone. */
    private static Explosion blocksOnlyExplosion;

    /**
     * The class annotation registers this on the Forge event bus. It compares by identity, so only
     * the exact Explosion instance built by this helper has its entity list cleared.
     */
    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        // Entities take the helper's own damage below, so the vanilla step hurts and pushes none.
        if (event.getExplosion() == blocksOnlyExplosion) event.getAffectedEntities().clear();
    }

    /**
     * Defaults are no kill-credit owner, vanilla effect on, block radius equal to damage radius,
     * no exclusion, stock particles and sound, and no extra smoke.
     */
    public static void applyExplosion(Level level, Entity source, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction) {
        applyExplosion(level, source, null, x, y, z, radius, baseDamage, blockInteraction, true);
    }

    public static void applyExplosion(Level level, Entity source, Entity ownerForKillCredit, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction) {
        applyExplosion(level, source, ownerForKillCredit, x, y, z, radius, baseDamage, blockInteraction, true, radius, null, null, null, null, false);
    }

    /** Damage radius may differ from destruction radius; a non-positive blockRadius falls back to radius. */
    public static void applyExplosion(Level level, Entity source, Entity ownerForKillCredit, double x, double y, double z,
                                      float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, float blockRadius) {
        // Radius 6 with blockRadius 0 or -1 gives blockR 6. Radius 6 with blockRadius 3 builds the
        // Explosion with 3 while damage still reaches 6.
        float blockR = blockRadius > 0f ? blockRadius : radius;
        applyExplosion(level, source, ownerForKillCredit, x, y, z, radius, baseDamage, blockInteraction, true, blockR,
                null, null, null, null, false);
    }

    /** Ownerless stratagem: damage radius may differ from destruction radius. */
    public static void applyExplosion(Level level, Entity source, double x, double y, double z,
                                      float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, float blockRadius) {
        float blockR = blockRadius > 0f ? blockRadius : radius;
        applyExplosion(level, source, null, x, y, z, radius, baseDamage, blockInteraction, true, blockR, null, null, null, null, false);
    }

    /** Ownerless stratagem explosion: pass {@code vanillaEffect = false} to skip block destruction. */
    public static void applyExplosion(Level level, Entity source, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, boolean vanillaEffect) {
        // With vanillaEffect false and no owner, the main method falls back to the source from
        // m_269264_ and plays no sound, changes no blocks and sends no particles.
        applyExplosion(level, source, null, x, y, z, radius, baseDamage, blockInteraction, vanillaEffect, radius, null, null, null, null, false);
    }

    /** Player-backed stratagem explosion: pass {@code vanillaEffect = false} to skip block destruction. */
    public static void applyExplosion(Level level, Entity source, Entity ownerForKillCredit, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, boolean vanillaEffect) {
        applyExplosion(level, source, ownerForKillCredit, x, y, z, radius, baseDamage, blockInteraction, vanillaEffect, radius, null, null, null, null, false);
    }

    /** Ownerless stratagem: exclude a specific entity from damage. */
    public static void applyExplosion(Level level, Entity source, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, Entity excludeFromDamage) {
        applyExplosion(level, source, null, x, y, z, radius, baseDamage, blockInteraction, true, radius, excludeFromDamage, null, null, null, false);
    }

    /** Ownerless stratagem: exclude an entity from damage and override explosion particles. */
    public static void applyExplosion(Level level, Entity source, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, Entity excludeFromDamage, ParticleOptions particle1, ParticleOptions particle2) {
        applyExplosion(level, source, null, x, y, z, radius, baseDamage, blockInteraction, true, radius, excludeFromDamage, particle1, particle2, null, false);
    }

    /** Ownerless stratagem: exclude an entity from damage, override explosion particles, and use a custom explosion sound. */
    public static void applyExplosion(Level level, Entity source, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, Entity excludeFromDamage, ParticleOptions particle1, ParticleOptions particle2, SoundEvent soundOverride, boolean extraSmoke) {
        applyExplosion(level, source, null, x, y, z, radius, baseDamage, blockInteraction, true, radius,
                excludeFromDamage, particle1, particle2, soundOverride, extraSmoke);
    }

    /** Player-backed stratagem: exclude an entity from damage, override explosion particles, and use a custom explosion sound. */
    public static void applyExplosion(Level level, Entity source, Entity ownerForKillCredit, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, Entity excludeFromDamage, ParticleOptions particle1, ParticleOptions particle2, SoundEvent soundOverride, boolean extraSmoke) {
        applyExplosion(level, source, ownerForKillCredit, x, y, z, radius, baseDamage, blockInteraction, true, radius,
                excludeFromDamage, particle1, particle2, soundOverride, extraSmoke);
    }

    private static void applyExplosion(Level level, Entity source, Entity ownerForKillCredit, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, boolean vanillaEffect, float blockRadius) {
        applyExplosion(level, source, ownerForKillCredit, x, y, z, radius, baseDamage, blockInteraction, vanillaEffect, blockRadius, null, null, null, null, false);
    }

    /**
     * All public overloads end here. Damage always uses radius and the Explosion uses blockRadius.
     * When ownerForKillCredit is set, it replaces source as the Explosion's entity and selects the
     * owner-based damage source, but source is still the entity spared from damage.
     */
    private static void applyExplosion(Level level, Entity source, Entity ownerForKillCredit, double x, double y, double z, float radius, float baseDamage, Explosion.BlockInteraction blockInteraction, boolean vanillaEffect, float blockRadius, Entity excludeFromDamage, ParticleOptions overrideParticle1, ParticleOptions overrideParticle2, SoundEvent soundOverride, boolean extraSmoke) {
        // Returns with no effect when m_5776_ is true or the level is not a ServerLevel; the
        // particle step below needs a ServerLevel.
        if (level.m_5776_()) {
            return;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        Entity explosionSource = ownerForKillCredit != null ? ownerForKillCredit : source;
        DamageSource damageSource;
        if (vanillaEffect) {
            SoundEvent sound = soundOverride != null ? soundOverride : SoundEvents.f_11913_;
            level.m_6263_(null, x, y, z, sound, SoundSource.BLOCKS, 3.0F, 0.9F + level.m_213780_().m_188501_() * 0.2F);
            // Apply block damage but shield nearby dropped items from this explosion.
            Explosion expl = new Explosion(level, explosionSource, x, y, z, blockRadius, false, blockInteraction);
            // Set right before m_46061_ and cleared right after, so onDetonate empties the entity
            // list of this explosion alone.
            blocksOnlyExplosion = expl;
            expl.m_46061_();
            blocksOnlyExplosion = null;
            // The item search covers a cube reaching 2 blocks past the block radius. For example,
            // blockRadius 4 gives protectR 6 and a box 12 blocks wide. The list is taken before
            // m_46075_ runs, so it holds only items already present.
            float protectR = blockRadius + 2.0f;
            AABB itemBox = AABB.m_165882_(new Vec3(x, y, z), protectR * 2.0f, protectR * 2.0f, protectR * 2.0f);
            List<ItemEntity> nearbyItems = level.m_45976_(ItemEntity.class, itemBox);
            Map<ItemEntity, Vec3> savedMovements = new HashMap<>();
            // Each listed item has its m_20184_ value stored and m_20331_(true) set before
            // m_46075_(true). Both are undone only after that call returns, putting the stored
            // value back.
            nearbyItems.forEach(item -> {
                item.m_20331_(true);
                savedMovements.put(item, item.m_20184_());
            });
            expl.m_46075_(true);
            nearbyItems.forEach(item -> {
                item.m_20331_(false);
                item.m_20256_(savedMovements.get(item));
            });
            // With the vanilla effect, the damage source is derived from the same Explosion
            // object, so entity damage below is tied to that explosion and its entity.
            damageSource = level.m_269111_().m_269093_(expl);
        } else {
            // An owner plus a non-null m_7654_ gives the mod's stratagem damage source credited to
            // that owner. Otherwise the generic source is used.
            if (ownerForKillCredit != null && level.m_7654_() != null) {
                damageSource = ModDamageTypes.Sources.stratagemFromOwner(level.m_7654_().m_206579_(), ownerForKillCredit);
            } else {
                damageSource = level.m_269111_().m_269264_();
            }
        }
        // The cube with side 2 × radius only pre-filters candidates. The squared-distance test
        // below keeps a sphere and drops the corners.
        AABB box = AABB.m_165882_(new Vec3(x, y, z), radius * 2.0f, radius * 2.0f, radius * 2.0f);
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, box)) {
            if (entity == source || (excludeFromDamage != null && entity == excludeFromDamage)) {
                continue;
            }
            double distSq = entity.m_20275_(x, y, z);
            // Entities at or beyond radius are skipped. With radius 0, every entity is skipped,
            // since any distSq is at least 0.
            if (distSq >= radius * radius) {
                continue;
            }
            double dist = Math.sqrt(distSq);
            // The falloff is linear. Radius 5, baseDamage 20 and distance 2 give 20 × (1 − 0.4) =
            // 12, and an entity at the centre takes the full 20.
            float damage = baseDamage * (1.0f - (float) (dist / radius));
            if (damage > 0.0f) {
                entity.m_6469_(damageSource, damage);
            }
        }
        // Particles are sent only with the vanilla effect, and only to each player closer than 64
        // blocks (squared distance under 4096). True is passed as the force flag.
        if (vanillaEffect) {
            // A null override falls back to the stock types f_123813_ and f_123812_. One particle
            // of each is sent at the centre, the second with speed 1.0.
            ParticleOptions p1 = overrideParticle1 != null
                    ? overrideParticle1 : ParticleTypes.f_123813_;
            ParticleOptions p2 = overrideParticle2 != null
                    ? overrideParticle2 : ParticleTypes.f_123812_;
            for (ServerPlayer p : serverLevel.m_6907_()) {
                if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                    serverLevel.m_8624_(p, p1, true, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                    serverLevel.m_8624_(p, p2, true, x, y, z, 1, 0.0, 0.0, 0.0, 1.0);
                    // extraSmoke adds 4, 3 and 2 particles of three more types, spread slightly
                    // around the centre with small speeds.
                    if (extraSmoke) {
                        serverLevel.m_8624_(p, ParticleTypes.f_123755_, true, x, y, z, 4, 0.3, 0.2, 0.3, 0.02);
                        serverLevel.m_8624_(p, ParticleTypes.f_123778_, true, x, y, z, 3, 0.25, 0.15, 0.25, 0.015);
                        serverLevel.m_8624_(p, ParticleTypes.f_123762_, true, x, y, z, 2, 0.2, 0.1, 0.2, 0.01);
                    }
                }
            }
        }
    }
}
