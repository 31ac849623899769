// Stand-in for Minecraft 1.20.1's Projectile: owner, shoot direction with spread, hit dispatch (m_6532_).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    /** Set once the projectile has moved clear of its owner; until then the owner cannot be hit. */
    private boolean leftOwner;

    /** Creates the projectile in the level. */
    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** Sets who shot this projectile. */
    public void setOwner(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: the shooter, looked up again by UUID among the level's entities if the cached one is gone. */
    @Nullable
    public Entity m_19749_() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) return this.cachedOwner;
        if (this.ownerUUID == null) return null;
        Entity found = this.m_9236_().getEntityByUuid(this.ownerUUID);
        if (found != null && !found.m_213877_()) this.cachedOwner = found;
        return found == null || found.m_213877_() ? null : found;
    }

    /** readAdditionalSaveData: reads "Owner" and "LeftOwner". */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }

    /** addAdditionalSaveData: writes "Owner" and "LeftOwner". */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        // Minecraft also saves "HasBeenShot"; this stub has no such flag.
        if (this.leftOwner) tag.m_128379_("LeftOwner", true);
    }

    /** tick: notes when the projectile has left its owner's box, then the base tick. */
    @Override
    public void m_8119_() {
        if (!this.leftOwner) {
            Entity owner = this.m_19749_();
            // Minecraft sweeps its box along the velocity and counts the owner's vehicle and
            // riders as the owner.
            this.leftOwner = owner == null || !intersects(owner.m_20191_(), this.m_20191_().m_82400_(1.0));
        }
        super.m_8119_();
    }

    /**
     * shoot: velocity along (x, y, z) normalized, with a random spread scaled by inaccuracy, times
     * velocity; the projectile also turns to face that way.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len < 1.0E-7) len = 1.0;
        double spread = 0.0172275 * inaccuracy;
        double vx = (x / len + triangle(spread)) * velocity;
        double vy = (y / len + triangle(spread)) * velocity;
        double vz = (z / len + triangle(spread)) * velocity;
        this.m_20334_(vx, vy, vz);
        double h = Math.sqrt(vx * vx + vz * vz);
        this.setYRot((float) Math.toDegrees(Math.atan2(vx, vz)));
        this.setXRot((float) Math.toDegrees(Math.atan2(vy, h)));
    }

    /** Random spread in -spread..spread, peaked at 0. */
    private double triangle(double spread) {
        return spread * (this.m_9236_().m_213780_().m_188500_() - this.m_9236_().m_213780_().m_188500_());
    }

    /** onHit: dispatches to onHitEntity or onHitBlock by the hit type. */
    protected void m_6532_(HitResult result) {
        // In Minecraft a block hit also notifies the block and raises a game event; this stub only
        // dispatches.
        if (result.m_6662_() == HitResult.Type.ENTITY) this.onHitEntity((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) this.onHitBlock((BlockHitResult) result);
    }

    /** Called when the projectile hits an entity (nothing by default). */
    protected void onHitEntity(EntityHitResult result) {
    }

    /** Called when the projectile hits a block (nothing by default). */
    protected void onHitBlock(BlockHitResult result) {
    }

    /** Whether the projectile may hit the entity: pickable (living), alive, and not its owner before it has left it. */
    protected boolean canHitEntity(Entity entity) {
        if (entity == this || !entity.isPickable() || !entity.m_6084_()) return false;
        return this.leftOwner || entity != this.m_19749_();
    }

    /** Whether two boxes overlap. */
    static boolean intersects(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_ && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_
                && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }
}
