package net.callaren.democracyexpansion.entity;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModEntities;
import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.util.HostileTargetHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Invisible tracking entity for the Orbital Railcannon Strike.
 * Each tick it searches around the beacon for the hostile with the highest health,
 * lerps the synced ground aim toward it, and once aligned fires a projectile at that
 * target and despawns. If no hostile is found for 20s, fires at the current aim position.
 * The ground aim is synced as world coordinates.
 */
public class OrbitalRailcannonStrikeEntity extends Entity {

    /**
     * The aim is kept as three synced floats so client renderers can read the moving ground aim;
     * the float cast loses precision far from the origin.
     */
    private static final EntityDataAccessor<Float> DATA_GROUND_AIM_X =
            SynchedEntityData.m_135353_(OrbitalRailcannonStrikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_GROUND_AIM_Y =
            SynchedEntityData.m_135353_(OrbitalRailcannonStrikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_GROUND_AIM_Z =
            SynchedEntityData.m_135353_(OrbitalRailcannonStrikeEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Horizontal half-width of the search box; the vertical span is set separately in
     * findHighestHealthTarget.
     */
    private static final int SEARCH_RADIUS = 12;
    /** Fraction of the remaining distance the aim moves per tick. */
    private static final double LERP_SPEED = 0.2;
    /** When smoothed position is within this distance of target, fire and despawn. */
    private static final double ALIGN_THRESHOLD = 0.6;
    /** Ticks without a valid target before firing at the current aim position and despawning (20 seconds). */
    private static final int NO_TARGET_TIMEOUT_TICKS = 400;

    /**
     * The beacon center is never synced, only saved to NBT, so it exists on the server alone.
     */
    private double beaconCenterX;
    private double beaconCenterY;
    private double beaconCenterZ;
    /**
     * Counts consecutive ticks with no live hostile; any tick that finds a target resets it to
     * zero.
     */
    private int noTargetTicks;

    @Nullable
    private UUID ownerUUID;

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    public OrbitalRailcannonStrikeEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Set in the constructor so every instance starts with this flag on before its first tick.
        this.f_19794_ = true;
    }

    /**
     * Sets the beacon center and resets the synced ground aim to it. Uses world coordinates.
     */
    public void setBeaconCenter(double x, double y, double z) {
        this.beaconCenterX = x;
        this.beaconCenterY = y;
        this.beaconCenterZ = z;
        // The aim starts exactly on the beacon, so the first lerp step moves it from there toward
        // any target.
        this.f_19804_.m_135381_(DATA_GROUND_AIM_X, (float) x);
        this.f_19804_.m_135381_(DATA_GROUND_AIM_Y, (float) y);
        this.f_19804_.m_135381_(DATA_GROUND_AIM_Z, (float) z);
    }

    public double getGroundAimX() { return this.f_19804_.m_135370_(DATA_GROUND_AIM_X); }
    public double getGroundAimY() { return this.f_19804_.m_135370_(DATA_GROUND_AIM_Y); }
    public double getGroundAimZ() { return this.f_19804_.m_135370_(DATA_GROUND_AIM_Z); }

    @Override
    protected void m_8097_() {
        // Zero defaults mean that until setBeaconCenter is called, the aim points at the world
        // origin.
        this.f_19804_.m_135372_(DATA_GROUND_AIM_X, 0.0f);
        this.f_19804_.m_135372_(DATA_GROUND_AIM_Y, 0.0f);
        this.f_19804_.m_135372_(DATA_GROUND_AIM_Z, 0.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // All targeting, firing and despawning happen only on the server; clients just read the
        // synced aim.
        if (this.m_9236_().f_46443_) return;

        double ax = this.f_19804_.m_135370_(DATA_GROUND_AIM_X);
        double ay = this.f_19804_.m_135370_(DATA_GROUND_AIM_Y);
        double az = this.f_19804_.m_135370_(DATA_GROUND_AIM_Z);

        // The target is searched again every tick, so if a healthier hostile enters the box, the
        // aim turns toward it mid-track.
        LivingEntity target = findHighestHealthTarget();

        if (target != null && target.m_6084_()) {
            this.noTargetTicks = 0;
            double tx = target.m_20185_();
            double ty = target.m_20186_();
            double tz = target.m_20189_();

            // Each tick the aim closes 20% of the remaining gap, so the gap shrinks by a factor of
            // 0.8. Example: a 10-block gap needs 12 ticks to fall below 0.6 (10 × 0.8^12 ≈ 0.69,
            // 0.8^13 ≈ 0.55), counting the check after the update.
            double newAx = ax + (tx - ax) * LERP_SPEED;
            double newAy = ay + (ty - ay) * LERP_SPEED;
            double newAz = az + (tz - az) * LERP_SPEED;
            this.f_19804_.m_135381_(DATA_GROUND_AIM_X, (float) newAx);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Y, (float) newAy);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Z, (float) newAz);

            // The distance is measured from the updated aim, so firing can happen on the same tick
            // the aim moves within range.
            double distSq = (tx - newAx) * (tx - newAx) + (ty - newAy) * (ty - newAy) + (tz - newAz) * (tz - newAz);
            if (distSq < ALIGN_THRESHOLD * ALIGN_THRESHOLD) {
                fireProjectile(target);
                // Despawning right after firing ensures each strike launches at most one
                // projectile.
                this.m_146870_();
            }
        } else {
            this.noTargetTicks++;
            // Example: 400 ticks at 20 ticks per second is the 20 second timeout; the counter
            // survives save and load, so a reload does not restart it.
            if (this.noTargetTicks >= NO_TARGET_TIMEOUT_TICKS) {
                fireProjectileAtGround(ax, ay, az);
                this.m_146870_();
                // Returning here stops the drift below from writing aim data on a discarded
                // entity.
                return;
            }
            // No target: drift the aim back toward the beacon at half speed.
            double newAx = ax + (beaconCenterX - ax) * LERP_SPEED * 0.5;
            double newAy = ay + (beaconCenterY - ay) * LERP_SPEED * 0.5;
            double newAz = az + (beaconCenterZ - az) * LERP_SPEED * 0.5;
            this.f_19804_.m_135381_(DATA_GROUND_AIM_X, (float) newAx);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Y, (float) newAy);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Z, (float) newAz);
        }
    }

    /**
     * Returns the hostile living entity with the highest current health in the search box around the beacon center, or null.
     */
    @Nullable
    private LivingEntity findHighestHealthTarget() {
        double cx = beaconCenterX;
        double cy = beaconCenterY;
        double cz = beaconCenterZ;
        // The box spans 24 blocks across and from 2 below to 24 above the beacon. It is centered
        // on the beacon, not on this entity's position.
        var box = new AABB(
                cx - SEARCH_RADIUS, cy - 2, cz - SEARCH_RADIUS,
                cx + SEARCH_RADIUS, cy + 24, cz + SEARCH_RADIUS);
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && HostileTargetHelper.isHostileToHelldiver(e));
        // If two candidates tie on health, max keeps whichever the stream order yields, so the
        // choice between them is not fixed.
        return candidates.stream().max(Comparator.comparingDouble(LivingEntity::m_21223_)).orElse(null);
    }

    private void fireProjectile(LivingEntity target) {
        // Returns without firing if creation yields null, yet the caller still discards this
        // entity, so the strike is spent either way.
        OrbitalRailcannonStrikeProjectileEntity proj = ModEntities.ORBITAL_RAILCANNON_STRIKE_PROJECTILE.get().m_20615_(this.m_9236_());
        if (proj == null) return;

        double sx = this.m_20185_();
        double sy = this.m_20186_();
        double sz = this.m_20189_();
        double tx = target.m_20185_();
        // The shot aims at the target's mid-height rather than its feet.
        double ty = target.m_20186_() + target.m_20206_() * 0.5;
        double tz = target.m_20189_();
        double dx = tx - sx;
        double dy = ty - sy;
        double dz = tz - sz;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Guards against dividing by zero when the target sits on the spawner; the velocity then
        // equals the raw offset scaled by speed.
        if (len < 1e-6) len = 1.0;

        proj.m_6034_(sx, sy, sz);
        proj.setTarget(target);
        proj.setOwnerUUID(ownerUUID);
        // 80 blocks per tick; the projectile's segment sampling must cover this whole step.
        double speed = 80.0;
        proj.m_20334_(dx / len * speed, dy / len * speed, dz / len * speed);
        this.m_9236_().m_7967_(proj);
        // The sound plays at the beacon, not at this entity or the target.
        this.m_9236_().m_6263_(null, beaconCenterX, beaconCenterY, beaconCenterZ,
                ModSounds.ORBITAL_RAILCANNON_SHOOT.get(), SoundSource.BLOCKS, 3.0f, 1.0f);
    }

    /**
     * Fires a projectile toward the given ground position without a LivingEntity target.
     */
    private void fireProjectileAtGround(double gx, double gy, double gz) {
        OrbitalRailcannonStrikeProjectileEntity proj = ModEntities.ORBITAL_RAILCANNON_STRIKE_PROJECTILE.get().m_20615_(this.m_9236_());
        if (proj == null) return;

        double sx = this.m_20185_();
        double sy = this.m_20186_();
        double sz = this.m_20189_();
        double dx = gx - sx;
        double dy = gy - sy;
        double dz = gz - sz;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 1e-6) len = 1.0;

        proj.m_6034_(sx, sy, sz);
        proj.setOwnerUUID(ownerUUID);
        // No setTarget(): the projectile despawns shortly after launch.
        double speed = 80.0;
        proj.m_20334_(dx / len * speed, dy / len * speed, dz / len * speed);
        this.m_9236_().m_7967_(proj);
        this.m_9236_().m_6263_(null, beaconCenterX, beaconCenterY, beaconCenterZ,
                ModSounds.ORBITAL_RAILCANNON_SHOOT.get(), SoundSource.BLOCKS, 3.0f, 1.0f);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // Invulnerable to everything
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The synced aim is not saved; after a load it restarts from the beacon center.
        tag.m_128347_("BeaconX", beaconCenterX);
        tag.m_128347_("BeaconY", beaconCenterY);
        tag.m_128347_("BeaconZ", beaconCenterZ);
        tag.m_128405_("NoTargetTicks", noTargetTicks);
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys read back as 0, which would put the beacon at the origin.
        setBeaconCenter(tag.m_128459_("BeaconX"), tag.m_128459_("BeaconY"), tag.m_128459_("BeaconZ"));
        noTargetTicks = tag.m_128451_("NoTargetTicks");
        this.ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
    }
}
