/*
 * Flies one sub-bomb on the server. setDirection and setSpeed fix a launch vector. Each tick
 * lowers the vertical part by GRAVITY while holding the horizontal part fixed, until the block
 * below passes m_280555_, m_20096_ is true or MAX_LIFETIME_TICKS is reached. explode then applies
 * a block-keeping explosion, plays the sound, sends flash, firework and ring particles to nearby
 * players and schedules temporary light. Direction, speed and owner persist through the keys DirX,
 * DirZ, Speed and OwnerUUID.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.callaren.democracyexpansion.TemporaryLightHandler;
import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One of the sub-bombs from the Eagle Cluster Bomb payload. Flies after the split, then explodes (non-destructive).
 */
public class EagleClusterSubBombEntity extends Entity implements GeoEntity {

    private static final double SPEED = 1.8;
    /**
     * Subtracted from the vertical part every tick, so a bomb launched flat reaches -0.8 after ten
     * ticks.
     */
    private static final double GRAVITY = 0.08;
    private static final int LIGHT_TICKS = 40;
    /**
     * Fallback trigger: once f_19797_ reaches 60, the bomb explodes wherever it is.
     */
    private static final int MAX_LIFETIME_TICKS = 60;

    /**
     * Kept at least 0.5 by setSpeed; it multiplies dirX and dirZ again on every tick.
     */
    private double speed = SPEED;
    /**
     * Horizontal part of the unit launch vector from setDirection; both stay 0 for a straight-down
     * launch, so the bomb then only falls.
     */
    private double dirX;
    private double dirZ;
    @Nullable
    private UUID ownerUUID;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    public EagleClusterSubBombEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Normalises the input, keeps its x and z as dirX and dirZ, and scales the unit vector by
     * speed. Example: (3, -4, 0) has length 5, so the unit vector is (0.6, -0.8, 0), dirX is 0.6
     * and the first vector at speed 1.8 is (1.08, -1.44, 0). Input shorter than 1e-6 changes
     * nothing. Call setSpeed first, because the vertical part uses speed only here.
     */
    public void setDirection(double vx, double vy, double vz) {
        double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
        if (len < 1e-6) return;
        vx /= len;
        vy /= len;
        vz /= len;
        double h = Math.sqrt(vx * vx + vz * vz);
        if (h >= 1e-6) {
            dirX = vx;
            dirZ = vz;
        } else {
            dirX = 0;
            dirZ = 0;
        }
        this.m_20334_(vx * speed, vy * speed, vz * speed);
    }

    public void setSpeed(double speed) {
        // Clamps to a floor of 0.5, so 0.2 becomes 0.5. A later call changes only the horizontal
        // part, from the next tick on.
        this.speed = Math.max(0.5, speed);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // Returns early when f_46443_ is set, so flight and detonation run only where it is false.
        if (this.m_9236_().f_46443_) return;

        Vec3 mov = this.m_20184_();
        double vy = mov.f_82480_ - GRAVITY;
        // Horizontal motion is reset to the launch's horizontal speed every tick, so only the
        // vertical part changes; horizontal friction never slows the bomb.
        this.m_20334_(dirX * speed, vy, dirZ * speed);
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // The bomb is removed and the method returns right after exploding, so no trail is sent on
        // the final tick.
        if (this.m_9236_().m_8055_(this.m_20183_().m_7495_()).m_280555_() || this.m_20096_() || this.f_19797_ >= MAX_LIFETIME_TICKS) {
            explode();
            this.m_146870_();
            return;
        }

        // Trail goes out on even ticks only, and only to players within 64 blocks; squared
        // distance is compared against 4096 to skip a square root.
        if (this.m_9236_() instanceof ServerLevel sl && (this.f_19797_ % 2 == 0)) {
            double x = this.m_20185_();
            double y = this.m_20186_();
            double z = this.m_20189_();
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                    sl.m_8624_(p, ParticleTypes.f_123762_, true, x, y, z, 1, 0.05, 0.02, 0.05, 0.01);
                }
            }
        }
    }

    private void explode() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        BlockPos center = this.m_20183_();
        // The owner is resolved from ownerUUID, which may be null when none was set or saved; KEEP
        // below leaves blocks standing.
        ServerPlayer owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
        StratagemExplosionHelper.applyExplosion(this.m_9236_(), this, owner, x, y, z, OffensiveStratagemStats.EAGLE_CLUSTER_RADIUS, OffensiveStratagemStats.EAGLE_CLUSTER_DAMAGE,
                Explosion.BlockInteraction.KEEP, false);
        if (this.m_9236_() instanceof ServerLevel sl) {
            RandomSource r = this.m_9236_().m_213780_();
            this.m_9236_().m_6263_(null, x, y, z, ModSounds.EAGLE_CLUSTER_BOMB_EXPLODE.get(), SoundSource.BLOCKS, 2.0f, 0.9f + r.m_188501_() * 0.2f);
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) <= 128.0 * 128.0) {
                    sl.m_8624_(p, ParticleTypes.f_123747_, true, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            // The light is tied to the block position captured at the start, not the exact
            // coordinates.
            TemporaryLightHandler.schedule(sl, center, LIGHT_TICKS);
            DustParticleOptions whiteDust = new DustParticleOptions(new Vector3f(1f, 1f, 1f), 1.5f);
            double fireworkRadius = 1.6;
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) > 128.0 * 128.0) continue;
                // 36 bursts, 10 degrees apart and jittered by up to 0.4 radians, placed 4 blocks
                // above the blast. Their spread runs from 0.64 to 1.6 sideways and from 0.4 to 1.2
                // upward. The random values are drawn inside the player loop, so each player sees
                // a different pattern.
                for (int i = 0; i < 36; i++) {
                    double angle = 2 * Math.PI * i / 36 + r.m_188500_() * 0.4;
                    double dy = 0.4 + r.m_188500_() * 0.8;
                    double dx = Math.cos(angle) * (fireworkRadius * 0.4 + r.m_188500_() * fireworkRadius * 0.6);
                    double dz = Math.sin(angle) * (fireworkRadius * 0.4 + r.m_188500_() * fireworkRadius * 0.6);
                    sl.m_8624_(p, whiteDust, true, x, y + 4, z, 3, (float) dx, (float) dy, (float) dz, 0.14f);
                }
                for (int i = 0; i < 80; i++) {
                    double dx = (r.m_188500_() - 0.5) * 2 * fireworkRadius;
                    double dy = r.m_188500_() * fireworkRadius * 1.2;
                    double dz = (r.m_188500_() - 0.5) * 2 * fireworkRadius;
                    sl.m_8624_(p, ParticleTypes.f_123815_, true, x, y, z, 1, dx, dy, dz, 0.18);
                }
            }
            int cx = center.m_123341_(), cy = center.m_123342_(), cz = center.m_123343_();
            // Paired by index, these arrays give the four side neighbours and then the four
            // diagonal neighbours of the centre block, all at its height.
            int[] offX = {1, -1, 0, 0, 1, 1, -1, -1};
            int[] offZ = {0, 0, 1, -1, 1, -1, 1, -1};
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) > 128.0 * 128.0) continue;
                for (int i = 0; i < 8; i++) {
                    double px = cx + 0.5 + offX[i];
                    double py = cy + 0.5;
                    double pz = cz + 0.5 + offZ[i];
                    sl.m_8624_(p, ParticleTypes.f_123783_, true, px, py, pz, 4, 0.15, 0.15, 0.15, 0.02);
                    sl.m_8624_(p, ParticleTypes.f_175830_, true, px, py, pz, 3, 0.12, 0.12, 0.12, 0.03);
                }
            }
        }
    }

    /**
     * Returns false for every damage source.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("DirX", dirX);
        tag.m_128347_("DirZ", dirZ);
        tag.m_128347_("Speed", speed);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each field is overwritten only when its key exists, so a missing key keeps the default.
        // OwnerUUID, by contrast, is reset to null when absent.
        if (tag.m_128441_("DirX")) dirX = tag.m_128459_("DirX");
        if (tag.m_128441_("DirZ")) dirZ = tag.m_128459_("DirZ");
        if (tag.m_128441_("Speed")) speed = tag.m_128459_("Speed");
        ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
