/*
 * Runs a beam entity whose ground aim point is kept in three synced float values rather than in
 * plain fields. Each update call returns early when the level's f_46443_ flag is set. Otherwise it
 * checks the lifetime counter, then eases the aim toward the nearest live hostile that
 * findNearestTarget finds, or back toward the beacon center when there is none. It then shows a
 * marker at the aim and, on each damage interval, hands the new aim to applyDamageAndNapalm.
 * setBeaconCenter should be called after construction, since both the aim and the beacon fields
 * start at zero.
 */
package net.callaren.democracyexpansion.entity;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModBlocks;
import net.callaren.democracyexpansion.ModDamageTypes;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
import net.callaren.democracyexpansion.util.HostileTargetHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Orbital laser: aims at the nearest hostile near its current aim point while it exists.
 * After 25 seconds it disappears. Deals 12 damage every 8 ticks to hostiles inside the beam and leaves napalm fire.
 */
public class OrbitalLaserEntity extends Entity {

    private static final EntityDataAccessor<Float> DATA_GROUND_AIM_X = SynchedEntityData.m_135353_(OrbitalLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_GROUND_AIM_Y = SynchedEntityData.m_135353_(OrbitalLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_GROUND_AIM_Z = SynchedEntityData.m_135353_(OrbitalLaserEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Half-width of the target search box on X and Z. Vertically the box instead spans from 2
     * below to 40 above the aim point.
     */
    private static final int SEARCH_RADIUS = 20;
    /**
     * Fraction of the remaining gap the aim closes per call toward a target; the drift back to the
     * beacon uses half of it. Example: an aim at x=0 with a target at x=8 moves to 2, then 3.5,
     * then 4.625, and never overshoots.
     */
    private static final double LERP_SPEED = 0.25;
    /**
     * Where the aim returns when no hostile is found. These are kept as doubles, while the synced
     * aim holds only float precision.
     */
    private double beaconCenterX, beaconCenterY, beaconCenterZ;
    /**
     * May stay null. Then applyDamageAndNapalm falls back to a damage source built from this
     * entity alone, and napalm blocks receive a null owner.
     */
    @Nullable
    private UUID ownerUUID;

    public void setOwnerUUID(@Nullable UUID uuid) { ownerUUID = uuid; }

    public OrbitalLaserEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Writes both the stored center and the synced aim, so the beam starts exactly on the beacon
     * point.
     */
    public void setBeaconCenter(double x, double y, double z) {
        this.beaconCenterX = x;
        this.beaconCenterY = y;
        this.beaconCenterZ = z;
        this.f_19804_.m_135381_(DATA_GROUND_AIM_X, (float) x);
        this.f_19804_.m_135381_(DATA_GROUND_AIM_Y, (float) y);
        this.f_19804_.m_135381_(DATA_GROUND_AIM_Z, (float) z);
    }

    /**
     * These widen the synced floats back to double, so callers get float precision only.
     */
    public double getGroundAimX() { return this.f_19804_.m_135370_(DATA_GROUND_AIM_X); }
    public double getGroundAimY() { return this.f_19804_.m_135370_(DATA_GROUND_AIM_Y); }
    public double getGroundAimZ() { return this.f_19804_.m_135370_(DATA_GROUND_AIM_Z); }

    /**
     * Registers the three aim values with a starting 0. They stay at the origin until
     * setBeaconCenter writes them.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_GROUND_AIM_X, 0f);
        this.f_19804_.m_135372_(DATA_GROUND_AIM_Y, 0f);
        this.f_19804_.m_135372_(DATA_GROUND_AIM_Z, 0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Once f_19797_ reaches the configured duration, m_146870_ is called and the call ends
        // before any aiming or damage.
        if (this.f_19797_ >= OffensiveStratagemStats.ORBITAL_LASER_DURATION_TICKS) {
            this.m_146870_();
            return;
        }

        // Aim as left by the previous call. The update moves it relative to this value, so the
        // beam slides instead of jumping.
        double ax = this.f_19804_.m_135370_(DATA_GROUND_AIM_X);
        double ay = this.f_19804_.m_135370_(DATA_GROUND_AIM_Y);
        double az = this.f_19804_.m_135370_(DATA_GROUND_AIM_Z);

        LivingEntity target = findNearestTarget();
        // The candidate list is already filtered on m_6084_, so in practice this mostly guards the
        // null case.
        if (target != null && target.m_6084_()) {
            double tx = target.m_20185_();
            double ty = target.m_20186_();
            double tz = target.m_20189_();
            double newAx = ax + (tx - ax) * LERP_SPEED;
            double newAy = ay + (ty - ay) * LERP_SPEED;
            double newAz = az + (tz - az) * LERP_SPEED;
            this.f_19804_.m_135381_(DATA_GROUND_AIM_X, (float) newAx);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Y, (float) newAy);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Z, (float) newAz);
        } else {
            // No hostile: aim drifts slowly back toward the beacon center
            double newAx = ax + (beaconCenterX - ax) * LERP_SPEED * 0.5;
            // The factor here is 0.125: an aim at x=8 with the center at 0 goes to 7, then 6.125.
            double newAy = ay + (beaconCenterY - ay) * LERP_SPEED * 0.5;
            double newAz = az + (beaconCenterZ - az) * LERP_SPEED * 0.5;
            this.f_19804_.m_135381_(DATA_GROUND_AIM_X, (float) newAx);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Y, (float) newAy);
            this.f_19804_.m_135381_(DATA_GROUND_AIM_Z, (float) newAz);
        }

        // Reread after the write, so the marker and any damage use the updated aim as rounded to
        // float.
        double gx = this.f_19804_.m_135370_(DATA_GROUND_AIM_X);
        double gy = this.f_19804_.m_135370_(DATA_GROUND_AIM_Y);
        double gz = this.f_19804_.m_135370_(DATA_GROUND_AIM_Z);

        // Marker particle at the current aim point on the ground
        if (this.m_9236_() instanceof ServerLevel sl) {
            for (ServerPlayer p : sl.m_6907_()) {
                // The marker is sent to a player only when that player's m_20275_ to the aim is
                // under 128 squared.
                if (p.m_20275_(gx, gy, gz) < 128.0 * 128.0) {
                    sl.m_8624_(p, ParticleTypes.f_123747_, true, gx, gy + 0.1, gz, 1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        }

        // Skips the value 0 so no pulse fires on the first call. With an interval of 8, pulses
        // fire at 8, 16, 24 and so on.
        if (this.f_19797_ % OffensiveStratagemStats.ORBITAL_LASER_DAMAGE_INTERVAL_TICKS == 0 && this.f_19797_ > 0) {
            applyDamageAndNapalm(gx, gy, gz);
        }
    }

    /**
     * Searches a box around the current aim, not around the entity or the beacon, so the beam can
     * walk from target to target across the field. It picks the live hostile with the smallest
     * m_20275_ to the aim, or returns null when the box holds none.
     */
    @Nullable
    private LivingEntity findNearestTarget() {
        double ax = this.f_19804_.m_135370_(DATA_GROUND_AIM_X);
        double ay = this.f_19804_.m_135370_(DATA_GROUND_AIM_Y);
        double az = this.f_19804_.m_135370_(DATA_GROUND_AIM_Z);
        AABB box = new AABB(ax - SEARCH_RADIUS, ay - 2, az - SEARCH_RADIUS, ax + SEARCH_RADIUS, ay + 40, az + SEARCH_RADIUS);
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && HostileTargetHelper.isHostileToHelldiver(e));
        return candidates.stream()
                .min(Comparator.comparingDouble(e -> e.m_20275_(ax, ay, az)))
                .orElse(null);
    }

    private void applyDamageAndNapalm(double gx, double gy, double gz) {
        // Math.floor comes before the cast so negative coordinates land in the right block: -0.5
        // becomes -1, where a plain cast would give 0.
        int cx = (int) Math.floor(gx);
        int cy = (int) Math.floor(gy);
        int cz = (int) Math.floor(gz);

        // The owner is looked up again on every pulse. If it comes back null, or m_7654_ is null,
        // the fallback source names only this entity.
        ServerPlayer owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
        DamageSource source = owner != null && this.m_9236_().m_7654_() != null
                ? ModDamageTypes.Sources.stratagemFromOwner(this.m_9236_().m_7654_().m_206579_(), owner)
                : this.m_9236_().m_269111_().m_269104_(this, null);

        // A radius of 2 gives a 5x5 grid of 25 positions, all on the single layer cy.
        int r = 2;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos pos = new BlockPos(cx + dx, cy, cz + dz);
                // Positions that fail the border check are skipped, and the loop goes on to the
                // rest of the grid.
                if (!this.m_9236_().m_6857_().m_61937_(pos)) continue;
                // Napalm is placed only where either check passes on the position itself.
                // Positions that fail both are left untouched.
                if (this.m_9236_().m_46859_(pos) || this.m_9236_().m_8055_(pos).m_247087_()) {
                    this.m_9236_().m_7731_(pos, ModBlocks.NAPALM_FIRE_BLOCK.get().m_49966_(), 3);
                    // Duration and owner are set only if the new block entity is a
                    // NapalmFireBlockEntity; otherwise nothing further is set.
                    if (this.m_9236_().m_7702_(pos) instanceof NapalmFireBlockEntity nbe) {
                        nbe.setDurationTicks(OffensiveStratagemStats.ORBITAL_LASER_NAPALM_DURATION_TICKS);
                        nbe.setOwnerUUID(ownerUUID);
                    }
                }
            }
        }

        // Spans from the low face of block cx-2 to the far face of block cx+2, matching the napalm
        // grid, and three blocks upward from cy.
        AABB hitBox = new AABB(cx - r, cy, cz - r, cx + r + 1, cy + 3, cz + r + 1);
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, hitBox,
                e -> e.m_6084_() && HostileTargetHelper.isHostileToHelldiver(e))) {
            // Pulses come 8 ticks apart, inside the 10-tick hurt cooldown, which is cleared so
            // each pulse lands.
            living.f_19802_ = 0;
            living.m_6469_(source, OffensiveStratagemStats.ORBITAL_LASER_DAMAGE);
        }
    }

    /**
     * Always returns false, whatever the source or amount.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Only the beacon center and, when present, the owner are written here.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("BeaconX", beaconCenterX);
        tag.m_128347_("BeaconY", beaconCenterY);
        tag.m_128347_("BeaconZ", beaconCenterZ);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The aim is not saved, so it restarts at the beacon center.
        setBeaconCenter(tag.m_128459_("BeaconX"), tag.m_128459_("BeaconY"), tag.m_128459_("BeaconZ"));
        // A tag without OwnerUUID gives a null owner, which the damage code handles through its
        // fallback source.
        ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
    }
}
