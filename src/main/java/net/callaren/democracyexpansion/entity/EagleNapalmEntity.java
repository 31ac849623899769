/*
 * Flies one napalm pod on the server in a straight line toward a fixed target, optionally after an
 * idle delay. The flight ends in one of three ways: the target comes within HIT_RADIUS,
 * MAX_FLIGHT_TICKS runs out, or f_19862_ or f_19863_ is set after a move. Each ending sets
 * triggered and calls explodeAndPlaceFire. That method applies a block-keeping explosion, plays a
 * sound and a flash, and lays NAPALM_FIRE_BLOCK on a 5 by 5 patch plus about half of the
 * surrounding ring, giving ownerUUID to each NapalmFireBlockEntity created. setTarget reads the
 * current position, so the pod must be placed before that call.
 */
package net.callaren.democracyexpansion.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.callaren.democracyexpansion.ModBlocks;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Eagle napalm projectile: flies to its target, then detonates non-destructively and spreads
 * napalm fire around the impact.
 * Can be delayed with spawnDelayTicks so multiple pods drop in a wave.
 */
public class EagleNapalmEntity extends Entity implements GeoEntity {

    /**
     * The step per tick along the line to the target. It is larger than HIT_RADIUS, so a pod can
     * pass the target and is caught on the following tick.
     */
    private static final double SPEED = 2.4;
    private static final double HIT_RADIUS = 1.2;
    /** Max ticks in flight before it detonates on its own. */
    private static final int MAX_FLIGHT_TICKS = 60;

    /**
     * The direction toward this point is recomputed every tick from the current position, so
     * setTarget's first aim is soon replaced.
     */
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Counts down before flightTicks starts. With a delay of 10, the pod idles for ten ticks and
     * first moves on the eleventh.
     */
    private int spawnDelayTicks = 0;
    /**
     * Guards the flight block, so detonation happens at most once per pod.
     */
    private boolean triggered;
    private int flightTicks = 0;
    private UUID ownerUUID;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public EagleNapalmEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Aims the first movement at the target at SPEED. Example: from (0, 100, 0) to (0, 64, 48) the
     * distance is 60, giving (0, -1.44, 1.92). A target closer than 1e-6 leaves the movement
     * unchanged.
     */
    public void setTarget(double tx, double ty, double tz) {
        this.targetX = tx;
        this.targetY = ty;
        this.targetZ = tz;
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        double dx = tx - x;
        double dy = ty - y;
        double dz = tz - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist >= 1e-6) {
            this.m_20334_(dx / dist * SPEED, dy / dist * SPEED, dz / dist * SPEED);
        }
    }

    /** Delay in ticks before this pod starts flying (0 = immediate). */
    public void setSpawnDelayTicks(int ticks) {
        this.spawnDelayTicks = Math.max(0, ticks);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // Returns when f_46443_ is set, so the delay countdown and flight run only where it is
        // false.
        if (this.m_9236_().f_46443_) return;

        if (spawnDelayTicks > 0) {
            spawnDelayTicks--;
            return;
        }

        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        double dx = targetX - x;
        double dy = targetY - y;
        double dz = targetZ - z;
        // Distance is measured before this tick's move, so the checks below use the previous
        // position.
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (!triggered) {
            flightTicks++;
            // A timeout detonates in place without moving to the target.
            if (flightTicks >= MAX_FLIGHT_TICKS) {
                triggered = true;
                explodeAndPlaceFire();
                return;
            }
            // Within 1.2 blocks the pod snaps onto the target, so the fire centres there. Example:
            // at 2.0 blocks away it moves 2.4 and ends 0.4 past the target; the next tick measures
            // 0.4 and snaps.
            if (dist <= HIT_RADIUS || dist < 1e-6) {
                triggered = true;
                this.m_6034_(targetX, targetY, targetZ);
                explodeAndPlaceFire();
                return;
            }
            double vx = dx / dist * SPEED;
            double vy = dy / dist * SPEED;
            double vz = dz / dist * SPEED;
            this.m_20334_(vx, vy, vz);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            if (this.f_19862_ || this.f_19863_) {
                triggered = true;
                explodeAndPlaceFire();
                return;
            }
            // Trail particles use the position from before the move, go out on even ticks only,
            // and reach only players within 64 blocks.
            if (this.m_9236_() instanceof ServerLevel sl && (this.f_19797_ % 2 == 0)) {
                for (ServerPlayer p : sl.m_6907_()) {
                    if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                        sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 2, 0.1, 0.05, 0.1, 0.02);
                        sl.m_8624_(p, ParticleTypes.f_123762_, true, x, y, z, 1, 0.1, 0.05, 0.1, 0.01);
                    }
                }
            }
        }
    }

    /**
     * Resolves the owner and applies the explosion with KEEP before any fire is placed. The pod is
     * removed on both branches, so it never detonates twice.
     */
    private void explodeAndPlaceFire() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        // All fire sits on the single block layer that contains the pod's position.
        BlockPos center = BlockPos.m_274561_(x, y, z);
        ServerPlayer owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
        StratagemExplosionHelper.applyExplosion(this.m_9236_(), this, owner, x, y, z, OffensiveStratagemStats.EAGLE_NAPALM_RADIUS, OffensiveStratagemStats.EAGLE_NAPALM_DAMAGE,
                Explosion.BlockInteraction.KEEP, false);
        if (this.m_9236_() instanceof ServerLevel sl) {
            RandomSource r = this.m_9236_().m_213780_();
            this.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 3.0f, 0.8f + r.m_188501_() * 0.2f);
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) <= 128.0 * 128.0) {
                    sl.m_8624_(p, ParticleTypes.f_123747_, true, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            int cx = center.m_123341_();
            int cy = center.m_123342_();
            int cz = center.m_123343_();
            BlockState napalmFire = ModBlocks.NAPALM_FIRE_BLOCK.get().m_49966_();
            // dx and dz run from -2 to 2, a 5 by 5 patch around the centre.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos pos = new BlockPos(cx + dx, cy, cz + dz);
                    // A cell gets fire only if it passes the world-border check and either of the
                    // two block checks.
                    if (this.m_9236_().m_6857_().m_61937_(pos)
                            && (this.m_9236_().m_46859_(pos) || this.m_9236_().m_8055_(pos).m_247087_())) {
                        this.m_9236_().m_7731_(pos, napalmFire, 3);
                        if (this.m_9236_().m_7702_(pos) instanceof NapalmFireBlockEntity nbe) {
                            nbe.setOwnerUUID(ownerUUID);
                        }
                        // Each placed cell has a 40% chance of a lava burst.
                        if (r.m_188501_() < 0.4f) sendLavaParticlesAt(sl, r, pos);
                    }
                }
            }
            // Collects the cells whose larger offset is exactly 3, the edge of a 7 by 7 square: 49
            // - 25 = 24 cells.
            List<BlockPos> ring = new ArrayList<>();
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == 3) {
                        ring.add(new BlockPos(cx + dx, cy, cz + dz));
                    }
                }
            }
            for (BlockPos pos : ring) {
                // The 50% roll is drawn only after both block checks pass, because of
                // short-circuit evaluation.
                if (this.m_9236_().m_6857_().m_61937_(pos)
                        && (this.m_9236_().m_8055_(pos).m_60795_() || this.m_9236_().m_8055_(pos).m_247087_())
                        && r.m_188501_() < 0.5f) {
                    this.m_9236_().m_7731_(pos, napalmFire, 3);
                    if (this.m_9236_().m_7702_(pos) instanceof NapalmFireBlockEntity nbe) {
                        nbe.setOwnerUUID(ownerUUID);
                    }
                    if (r.m_188501_() < 0.4f) sendLavaParticlesAt(sl, r, pos);
                }
            }
            this.m_146870_();
        } else {
            this.m_146870_();
        }
    }

    /**
     * Sends 8 lava particles to each player within 64 blocks, from the block's centre 0.1 above
     * its base. Offsets reach up to 0.3 sideways and 0.4 upward.
     */
    private static void sendLavaParticlesAt(ServerLevel level, RandomSource r, BlockPos pos) {
        double px = pos.m_123341_() + 0.5;
        double py = pos.m_123342_() + 0.1;
        double pz = pos.m_123343_() + 0.5;
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20275_(px, py, pz) > 64.0 * 64.0) continue;
            for (int i = 0; i < 8; i++) {
                double ox = (r.m_188500_() - 0.5) * 0.6;
                double oy = r.m_188500_() * 0.4;
                double oz = (r.m_188500_() - 0.5) * 0.6;
                level.m_8624_(p, ParticleTypes.f_123756_, true, px, py, pz, 1, ox, oy, oz, 0.02);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("TargetX", targetX);
        tag.m_128347_("TargetY", targetY);
        tag.m_128347_("TargetZ", targetZ);
        tag.m_128405_("SpawnDelayTicks", spawnDelayTicks);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each field is overwritten only when its key is present, so missing keys keep their
        // defaults.
        if (tag.m_128441_("TargetX")) targetX = tag.m_128459_("TargetX");
        if (tag.m_128441_("TargetY")) targetY = tag.m_128459_("TargetY");
        if (tag.m_128441_("TargetZ")) targetZ = tag.m_128459_("TargetZ");
        if (tag.m_128441_("SpawnDelayTicks")) spawnDelayTicks = tag.m_128451_("SpawnDelayTicks");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
