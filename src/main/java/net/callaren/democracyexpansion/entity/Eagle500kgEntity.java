/*
 * Moves a bomb entity straight at a target at 3 blocks per tick, damaging each living entity in
 * its swept path at most once. It lands when it gets within 1.8 blocks of the target, when a
 * movement flag is set after a move, or after 60 flight ticks. Landing snaps it to the target,
 * writes the approach yaw, pitch and landed flag to synced data, plays a sound, and passes target,
 * owner and safe mode to Delayed500kgExplosionHandler with a 20-tick delay. The entity removes
 * itself 20 ticks after landing. Loading a landed bomb schedules its explosion again.
 */
package net.callaren.democracyexpansion.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.callaren.democracyexpansion.Delayed500kgExplosionHandler;
import net.callaren.democracyexpansion.ModDamageTypes;
import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Eagle 500kg bomb: flies fast toward the target, lands, schedules a delayed explosion
 * and is discarded once the delay has passed.
 */
public class Eagle500kgEntity extends Entity implements GeoEntity {

    /**
     * Blocks moved per tick; with the 60-tick cap, an unobstructed bomb covers at most 180 blocks
     * before it lands early.
     */
    private static final double SPEED = 3.0;
    /**
     * Arrival distance and direct-hit inflate. The check runs before each move, so a bomb 2.5
     * blocks out moves 3, passes the target by 0.5, and triggers on the next tick at distance 0.5.
     */
    private static final double HIT_RADIUS = 1.8;
    /** 1s at 20 ticks/s. */
    private static final int EXPLODE_DELAY_TICKS = 20;
    /** Flight cap: if flight lasts 3 seconds, trigger early at the current position. */
    private static final int MAX_FLIGHT_TICKS = 60;

    /**
     * Synced so clients see the landed state and the direction the bomb came from; these are
     * written only in onLand or when loading.
     */
    private static final EntityDataAccessor<Boolean> DATA_LANDED = SynchedEntityData.m_135353_(Eagle500kgEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_APPROACH_YAW = SynchedEntityData.m_135353_(Eagle500kgEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_APPROACH_PITCH = SynchedEntityData.m_135353_(Eagle500kgEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Set by setTarget; on a timeout or a movement-flag landing they are replaced with the bomb's
     * current position, so onLand keeps it where it stopped.
     */
    private double targetX, targetY, targetZ;
    private boolean triggered;
    private int landedAtTick;
    /**
     * Not saved, so a bomb reloaded mid-flight starts a fresh 60-tick budget.
     */
    private int flightTicks = 0;
    /** UUIDs of entities that already took direct-hit damage (avoids applying every tick). */
    private final Set<UUID> directHitDamaged = new HashSet<>();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Owner UUID for direct-hit/explosion damage. */
    private UUID ownerUUID;
    /** Safe mode (no block damage), passed on to the delayed explosion. */
    private boolean safeMode = false;
    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }
    public void setSafeMode(boolean safeMode) { this.safeMode = safeMode; }

    public Eagle500kgEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Reads the current position, so the entity must be positioned first; a target closer than
     * 1e-6 leaves velocity unchanged. Each tick recomputes velocity, so this only sets the
     * starting velocity.
     */
    public void setTarget(double tx, double ty, double tz) {
        this.targetX = tx;
        this.targetY = ty;
        this.targetZ = tz;
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        double dx = tx - x, dy = ty - y, dz = tz - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist >= 1e-6) {
            m_20334_(dx / dist * SPEED, dy / dist * SPEED, dz / dist * SPEED);
        }
    }

    public boolean isLanded() {
        return this.f_19804_.m_135370_(DATA_LANDED);
    }

    /** Yaw (degrees) of the approach direction; valid when landed. */
    public float getApproachYaw() {
        return this.f_19804_.m_135370_(DATA_APPROACH_YAW);
    }

    /** Pitch (degrees) of the approach direction; valid when landed. 0 = horizontal, positive = down. */
    public float getApproachPitch() {
        return this.f_19804_.m_135370_(DATA_APPROACH_PITCH);
    }

    /**
     * Gives the three synced values their starting state: not landed, with yaw and pitch at zero.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_LANDED, false);
        this.f_19804_.m_135372_(DATA_APPROACH_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_APPROACH_PITCH, 0.0F);
    }

    @Override
    public void m_8119_() {
        if (this.m_9236_().f_46443_) return;

        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        double dx = targetX - x, dy = targetY - y, dz = targetZ - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (!triggered) {
            // Counted before the arrival check, so on the 60th tick the bomb lands at its current
            // position even if the target is within reach.
            flightTicks++;
            if (flightTicks >= MAX_FLIGHT_TICKS) {
                // Flight took too long: trigger at the current position.
                triggered = true;
                targetX = m_20185_();
                targetY = m_20186_();
                targetZ = m_20189_();
                if (m_9236_() instanceof ServerLevel sl) {
                    applyDirectHitDamage(sl, m_20191_().m_82400_(HIT_RADIUS));
                }
                onLand();
                return;
            }
            if (dist <= HIT_RADIUS || dist < 1e-6) {
                triggered = true;
                if (m_9236_() instanceof ServerLevel sl) {
                    // Centred on the target rather than on the bomb, so the hit zone is a
                    // 3.6-block cube around the aimed point.
                    AABB impactBox = new AABB(targetX, targetY, targetZ, targetX, targetY, targetZ).m_82400_(HIT_RADIUS);
                    applyDirectHitDamage(sl, impactBox);
                }
                onLand();
                return;
            }
            // The direction is renormalised every tick, so the bomb keeps exactly SPEED and turns
            // back toward the target if it was displaced.
            double vx = dx / dist * SPEED, vy = dy / dist * SPEED, vz = dz / dist * SPEED;
            m_20334_(vx, vy, vz);
            AABB boxBeforeMove = m_20191_();
            m_6478_(MoverType.SELF, m_20184_());
            if (m_9236_() instanceof ServerLevel sl) {
                // Sweep box from start to end of move so entities in the path are hit (fast mover would otherwise skip them).
                AABB boxAfter = m_20191_();
                // Union of the boxes before and after the move, inflated by 0.5; a 3-block move
                // along x gives a box spanning that whole stretch plus 0.5 on every side.
                AABB sweepBox = new AABB(
                        Math.min(boxBeforeMove.f_82288_, boxAfter.f_82288_), Math.min(boxBeforeMove.f_82289_, boxAfter.f_82289_), Math.min(boxBeforeMove.f_82290_, boxAfter.f_82290_),
                        Math.max(boxBeforeMove.f_82291_, boxAfter.f_82291_), Math.max(boxBeforeMove.f_82292_, boxAfter.f_82292_), Math.max(boxBeforeMove.f_82293_, boxAfter.f_82293_)
                ).m_82400_(0.5);
                applyDirectHitDamage(sl, sweepBox);
            }
            // If either flag is set, the current position becomes the target and the bomb lands
            // there at once, hitting everything within HIT_RADIUS of its box.
            if (this.f_19862_ || this.f_19863_) {
                triggered = true;
                targetX = m_20185_();
                targetY = m_20186_();
                targetZ = m_20189_();
                if (m_9236_() instanceof ServerLevel sl) {
                    applyDirectHitDamage(sl, m_20191_().m_82400_(HIT_RADIUS));
                }
                onLand();
                return;
            }
            // Every second tick, sends two trail particle kinds to each player within 128 blocks
            // (squared 16384), at the position from before this tick's move.
            if (m_9236_() instanceof ServerLevel sl && this.f_19797_ % 2 == 0) {
                for (ServerPlayer p : sl.m_6907_()) {
                    if (p.m_20275_(x, y, z) < 128.0 * 128.0) {
                        sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 8, 0.2, 0.15, 0.2, 0.04);
                        sl.m_8624_(p, ParticleTypes.f_175834_, true, x, y, z, 6, 0.25, 0.15, 0.25, 0.03);
                    }
                }
            }
        } else {
            // Same 20-tick delay as the one handed to the explosion handler, so the entity
            // disappears at about the time the explosion is due.
            if (this.f_19797_ - landedAtTick >= EXPLODE_DELAY_TICKS) {
                this.m_146870_();
            }
        }
    }

    /** Damages living entities in box (tracks so each is hit once). */
    private void applyDirectHitDamage(ServerLevel sl, AABB box) {
        // Starts from a generic damage source; when the owner UUID resolves to an entity, the
        // damage is attributed to that owner instead.
        var dmg = sl.m_269111_().m_269264_();
        var owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
        if (owner != null) dmg = ModDamageTypes.Sources.stratagemFromOwner(sl.m_9598_(), owner);
        for (LivingEntity living : m_9236_().m_45976_(LivingEntity.class, box)) {
            if (living.m_213877_()) continue;
            if (!directHitDamaged.contains(living.m_20148_())) {
                // The UUID is recorded only when the damage was accepted, so a rejected hit is
                // tried again on later calls while an accepted one is never repeated.
                if (living.m_6469_(dmg, OffensiveStratagemStats.EAGLE_500KG_DIRECT_HIT_DAMAGE)) {
                    directHitDamaged.add(living.m_20148_());
                }
            }
        }
    }

    private void onLand() {
        if (m_9236_() instanceof ServerLevel sl) {
            // Approach angles come from the last velocity, normalised; pitch is -asin(vy) in
            // degrees, so a straight drop (0, -3, 0) gives pitch 90. With zero velocity the
            // earlier angles stay.
            Vec3 v = m_20184_();
            double len = v.m_82553_();
            if (len > 1e-6) {
                double vx = v.f_82479_ / len, vy = v.f_82480_ / len, vz = v.f_82481_ / len;
                this.f_19804_.m_135381_(DATA_APPROACH_YAW, (float) Math.toDegrees(Mth.m_14136_(vx, vz)));
                // Clamping vy to [-1, 1] keeps asin defined when rounding pushes the normalised
                // component just past 1.
                this.f_19804_.m_135381_(DATA_APPROACH_PITCH, (float) Math.toDegrees(-Math.asin(Mth.m_14008_(vy, -1.0, 1.0))));
            }
            m_6034_(targetX, targetY, targetZ);
            m_20334_(0, 0, 0);
            this.f_19804_.m_135381_(DATA_LANDED, true);
            landedAtTick = this.f_19797_;
            m_9236_().m_6263_(null, targetX, targetY, targetZ, ModSounds.EAGLE_500KG_BOMB_LAND_ACTIVATE.get(), SoundSource.BLOCKS, 2.0F, 1.0F);
            // Owner and safe mode are captured here, so changing them after landing does not
            // affect the explosion.
            Delayed500kgExplosionHandler.schedule(sl, targetX, targetY, targetZ, EXPLODE_DELAY_TICKS, ownerUUID, safeMode);
        } else {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage source is rejected, so the bomb cannot be hurt.
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("TargetX", targetX);
        tag.m_128347_("TargetY", targetY);
        tag.m_128347_("TargetZ", targetZ);
        tag.m_128379_("Landed", this.isLanded());
        tag.m_128405_("LandedAtTick", landedAtTick);
        tag.m_128379_("SafeMode", safeMode);
        if (this.isLanded()) {
            tag.m_128350_("ApproachYaw", this.f_19804_.m_135370_(DATA_APPROACH_YAW));
            tag.m_128350_("ApproachPitch", this.f_19804_.m_135370_(DATA_APPROACH_PITCH));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // SafeMode and the target are read before the Landed block because a landed bomb
        // reschedules its explosion with those values.
        if (tag.m_128441_("SafeMode")) safeMode = tag.m_128471_("SafeMode");
        if (tag.m_128441_("TargetX")) targetX = tag.m_128459_("TargetX");
        if (tag.m_128441_("TargetY")) targetY = tag.m_128459_("TargetY");
        if (tag.m_128441_("TargetZ")) targetZ = tag.m_128459_("TargetZ");
        if (tag.m_128441_("Landed")) {
            boolean landed = tag.m_128471_("Landed");
            this.f_19804_.m_135381_(DATA_LANDED, landed);
            if (landed) {
                // A landed bomb is rescheduled with the full 20-tick delay, and its landing tick
                // restarts at 0 instead of taking the saved value.
                triggered = true;
                landedAtTick = 0;
                if (tag.m_128441_("ApproachYaw")) this.f_19804_.m_135381_(DATA_APPROACH_YAW, tag.m_128457_("ApproachYaw"));
                if (tag.m_128441_("ApproachPitch")) this.f_19804_.m_135381_(DATA_APPROACH_PITCH, tag.m_128457_("ApproachPitch"));
                if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel sl) {
                    Delayed500kgExplosionHandler.schedule(sl, targetX, targetY, targetZ, EXPLODE_DELAY_TICKS, ownerUUID, safeMode);
                }
            }
        }
        // This must follow the Landed block, because the saved landing tick is restored only for a
        // bomb that block did not mark as landed.
        if (tag.m_128441_("LandedAtTick") && !this.f_19804_.m_135370_(DATA_LANDED)) {
            landedAtTick = tag.m_128451_("LandedAtTick");
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
