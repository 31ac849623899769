/*
 * Moves a marker along its set velocity on the server and checks each tick whether the straight
 * path it covered passed through its target's bounding box grown by 0.5. A hit deals maximal
 * damage, credited to the stored owner when that owner can be resolved, and forces death if the
 * target survived. It then sends impact particles and discards the projectile. The target is held
 * as a synced entity id and looked up again every tick. Without a living target the projectile is
 * discarded once its age passes 8 ticks; with one, once its age passes 200.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModDamageTypes;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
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
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Traveling projectile for the Orbital Railcannon Strike.
 * Spawned by the tracking entity.
 * Travels to the target and one-shots it, then despawns. Without a live target, the projectile despawns after a few ticks.
 */
public class OrbitalRailcannonStrikeProjectileEntity extends Entity {

    /**
     * Stores the target's numeric entity id rather than a reference. 0 is the registered default,
     * and a projectile that never had setTarget called keeps it.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.m_135353_(OrbitalRailcannonStrikeProjectileEntity.class, EntityDataSerializers.f_135028_);

    @Nullable
    private UUID ownerUUID;

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    public OrbitalRailcannonStrikeProjectileEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setTarget(LivingEntity target) {
        this.f_19804_.m_135381_(DATA_TARGET_ID, target.m_19879_());
    }

    @Nullable
    private LivingEntity getTarget() {
        // The id is resolved in the current level on every call, so a target that has died, been
        // removed or is not a living entity reads as null.
        int id = this.f_19804_.m_135370_(DATA_TARGET_ID);
        var e = this.m_9236_().m_6815_(id);
        return e instanceof LivingEntity le && le.m_6084_() ? le : null;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_TARGET_ID, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) return;

        // The position before the move is kept so the hit test covers the whole segment travelled
        // this tick, not only the end point.
        double oldX = this.m_20185_();
        double oldY = this.m_20186_();
        double oldZ = this.m_20189_();

        this.m_6478_(MoverType.SELF, this.m_20184_());

        double newX = this.m_20185_();
        double newY = this.m_20186_();
        double newZ = this.m_20189_();

        LivingEntity target = getTarget();
        if (target != null) {
            AABB targetBox = target.m_20191_().m_82400_(0.5);
            // Testing the segment matters because the spawner launches at speed 80, so the
            // projectile jumps about 80 blocks per tick and would rarely end a tick inside the
            // box.
            if (segmentIntersectsAABB(oldX, oldY, oldZ, newX, newY, newZ, targetBox)) {
                onHitTarget(target);
                return;
            }
        }

        if (target == null) {
            // An untargeted projectile lives just past 8 ticks. A projectile whose target dies
            // after tick 8 finds no target and is discarded on that same tick.
            if (this.f_19797_ > 8) {
                this.m_146870_();
            }
        } else {
            if (this.f_19797_ > 200) {
                this.m_146870_();
            }
        }

        // Beam trail particles for players within 64 blocks
        if (target != null && this.m_9236_() instanceof ServerLevel sl) {
            double x = this.m_20185_();
            double y = this.m_20186_();
            double z = this.m_20189_();
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                    sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
                }
            }
        }
    }

    /** Checks if the line segment (x1,y1,z1)-(x2,y2,z2) intersects the AABB (sampling). */
    private static boolean segmentIntersectsAABB(double x1, double y1, double z1, double x2, double y2, double z2, AABB box) {
        // Samples 33 evenly spaced points, including both ends. For an 80-block move they fall 2.5
        // blocks apart, so a hit registers only when one sample lands inside the grown box.
        int samples = 32;
        for (int i = 0; i <= samples; i++) {
            double t = (double) i / samples;
            double px = x1 + t * (x2 - x1);
            double py = y1 + t * (y2 - y1);
            double pz = z1 + t * (z2 - z1);
            if (box.m_82393_(px, py, pz)) {
                return true;
            }
        }
        return false;
    }

    private void onHitTarget(LivingEntity target) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();

        var owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
        // Owner-credited damage needs both a resolved owner and a server to reach the registries;
        // otherwise the target's generic damage source is used.
        DamageSource damageSource = (owner != null && this.m_9236_().m_7654_() != null)
                ? ModDamageTypes.Sources.stratagemFromOwner(this.m_9236_().m_7654_().m_206579_(), owner)
                : target.m_269291_().m_269264_();

        // If the maximal hit leaves the target alive, its health is set to zero and death is
        // triggered with the same source, so the kill still goes through.
        target.m_6469_(damageSource, Float.MAX_VALUE);
        if (target.m_6084_()) {
            target.m_21153_(0.0f);
            target.m_6667_(damageSource);
        }

        // Impact burst particles for players within 128 blocks
        if (this.m_9236_() instanceof ServerLevel sl) {
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) <= 128.0 * 128.0) {
                    sl.m_8624_(p, ParticleTypes.f_123813_, true, x, y, z, 1, 0.2, 0.2, 0.2, 0.0);
                    sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 8, 0.15, 0.15, 0.15, 0.03);
                }
            }
        }

        this.m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only a non-zero target id is written, and loading keeps the default 0 when the key is
        // absent. The owner UUID is optional when writing and when reading.
        int id = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (id != 0) {
            tag.m_128405_("TargetId", id);
        }
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("TargetId")) {
            this.f_19804_.m_135381_(DATA_TARGET_ID, tag.m_128451_("TargetId"));
        }
        this.ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
    }
}
