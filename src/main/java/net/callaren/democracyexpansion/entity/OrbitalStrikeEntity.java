/*
 * Drops a marker straight down at a fixed 3.2 blocks per tick on the server, sending trail
 * particles on every other tick while it falls. On the first tick that ends with the ground flag
 * or the collision flag set, it marks itself triggered and runs one explosion through the shared
 * helper. That explosion uses the configured orbital radius and damage and keeps or destroys
 * blocks according to safeMode. It then plays the barrage sound, sends a radius-shaped particle
 * burst to each player within 128 blocks, and discards itself. Only safeMode is saved; the owner
 * UUID is set by the spawner and never written, so it is unset after a load.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OrbitalStrikeEntity extends Entity implements GeoEntity {

    private static final double SPEED = 3.2;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set before onLanded runs, so the landing work happens at most once even if the entity is
     * still present on a later tick.
     */
    private boolean triggered;
    /** When true, explosion does NOT destroy blocks (safe mode). Saved to NBT. */
    private boolean safeMode = false;
    private UUID ownerUUID;

    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }

    public void setSafeMode(boolean safeMode) { this.safeMode = safeMode; }

    public OrbitalStrikeEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // The base entity tick runs first, so a strike that falls out of the world is discarded.
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Velocity is overwritten every tick, so the fall speed stays constant and any push from
        // elsewhere is replaced before the move.
        this.m_20334_(0, -SPEED, 0);
        this.m_6478_(MoverType.SELF, this.m_20184_());

        if (!triggered) {
            if (this.m_20096_() || this.f_19863_) {
                triggered = true;
                onLanded();
            } else {
                // Descent trail particles every other tick
                if (this.m_9236_() instanceof ServerLevel sl && this.f_19797_ % 2 == 0) {
                    double x = this.m_20185_();
                    double y = this.m_20186_();
                    double z = this.m_20189_();
                    for (ServerPlayer p : sl.m_6907_()) {
                        // A squared distance under 4096 means within 64 blocks. The trail is sent
                        // only on even tick counts.
                        if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                            sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 6, 0.15, 0.1, 0.15, 0.03);
                            sl.m_8624_(p, ParticleTypes.f_175834_, true, x, y, z, 4, 0.2, 0.1, 0.2, 0.02);
                        }
                    }
                }
            }
        }
    }

    private void onLanded() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();

        var owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
        Explosion.BlockInteraction blockInteraction = safeMode
                ? Explosion.BlockInteraction.KEEP   // No block damage (safe mode)
                : Explosion.BlockInteraction.DESTROY;
        StratagemExplosionHelper.applyExplosion(
                this.m_9236_(), this, owner, x, y, z, OffensiveStratagemStats.ORBITAL_RADIUS, OffensiveStratagemStats.ORBITAL_DAMAGE, blockInteraction);

        // Explosion sound and particle effect
        if (this.m_9236_() instanceof ServerLevel sl) {
            RandomSource r = this.m_9236_().m_213780_();
            // Pitch is 0.9 plus a random float below 0.1, so it ranges from 0.9 to just under 1.0.
            // Volume is fixed at 4.
            this.m_9236_().m_6263_(null, x, y, z, ModSounds.ORBITAL_STRIKE_BARRAGE_EXPLODE.get(), SoundSource.BLOCKS, 4.0f, 0.9f + r.m_188501_() * 0.1f);

            float radius = OffensiveStratagemStats.ORBITAL_RADIUS;
            int rings = 3;
            for (ServerPlayer p : sl.m_6907_()) {
                // Players beyond 128 blocks (squared distance over 16384) get none of the burst.
                // Each remaining player is sent every particle group separately.
                if (p.m_20275_(x, y, z) > 128.0 * 128.0) continue;

                // Center blast
                sl.m_8624_(p, ParticleTypes.f_123813_, true, x, y, z, 2, 0.3, 0.2, 0.3, 0.0);
                sl.m_8624_(p, ParticleTypes.f_123812_, true, x, y, z, 3, 0, 0.2, 0, 1.0);

                // Expanding rings of particles
                for (int ring = 0; ring < rings; ring++) {
                    // Ring radii step by 0.35 of the explosion radius. With a radius of 4, the
                    // rings sit at 1.4, 2.8 and 4.2 and hold 12, 20 and 28 points.
                    float ringRadius = (ring + 1) * radius * 0.35f;
                    int count = 12 + ring * 8;
                    for (int i = 0; i < count; i++) {
                        // Each point's angle is jittered by up to 0.3 radians, and its horizontal
                        // reach is scaled by 0.8 to 1.2, so the rings come out ragged. Height
                        // spreads from 0 to 0.6 of the radius. These values are passed as the
                        // spread arguments around the centre.
                        double angle = 2 * Math.PI * i / count + r.m_188500_() * 0.3;
                        double ox = Math.cos(angle) * ringRadius * (0.8 + r.m_188500_() * 0.4);
                        double oz = Math.sin(angle) * ringRadius * (0.8 + r.m_188500_() * 0.4);
                        double oy = r.m_188500_() * radius * 0.6;
                        sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 2, ox, oy, oz, 0.06);
                        sl.m_8624_(p, ParticleTypes.f_123755_, true, x, y, z, 1, ox * 0.6, oy * 0.6, oz * 0.6, 0.03);
                        sl.m_8624_(p, ParticleTypes.f_123762_, true, x, y, z, 1, ox * 0.5, oy * 0.5, oz * 0.5, 0.02);
                    }
                }

                // Dense random scatter
                for (int i = 0; i < 35; i++) {
                    // The scatter spans the full diameter horizontally and up to 1.2 radii upward.
                    // The second and third particle types use 0.8 and 0.4 of those spreads.
                    double ox = (r.m_188500_() - 0.5) * radius * 2;
                    double oy = r.m_188500_() * radius * 1.2;
                    double oz = (r.m_188500_() - 0.5) * radius * 2;
                    sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 1, ox, oy, oz, 0.04);
                    sl.m_8624_(p, ParticleTypes.f_175834_, true, x, y, z, 1, ox * 0.8, oy * 0.8, oz * 0.8, 0.025);
                    sl.m_8624_(p, ParticleTypes.f_123755_, true, x, y, z, 1, ox * 0.4, oy * 0.4, oz * 0.4, 0.015);
                }
                // Low burst near ground
                for (int i = 0; i < 15; i++) {
                    // The low burst uses half the diameter horizontally and half a radius upward,
                    // keeping it close to the impact point.
                    double ox = (r.m_188500_() - 0.5) * radius;
                    double oy = r.m_188500_() * radius * 0.5;
                    double oz = (r.m_188500_() - 0.5) * radius;
                    sl.m_8624_(p, ParticleTypes.f_123815_, true, x, y, z, 1, ox, oy, oz, 0.08);
                }
            }
        }

        this.m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // Invulnerable to everything
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only safeMode is persisted, and loading keeps the default false when the key is missing.
        tag.m_128379_("SafeMode", safeMode);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("SafeMode")) {
            safeMode = tag.m_128471_("SafeMode");
        }
    }

    /**
     * No animation controllers are registered, though the instance cache below is still returned
     * to the animation library.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
