// Stand-in for Minecraft 1.20.1's Entity: position, velocity, bounding box, ids, block-colliding movement, fire ticks, removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** Why an entity was removed (the stand-in only needs these two). */
    public enum RemovalReason {
        /** Died. */
        KILLED,
        /** Removed by code (discard). */
        DISCARDED
    }

    /** Source of runtime entity ids; starts at 1 so 0 can mean "none". */
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPS = 1.0E-7;

    /** Synched data of this entity (entityData); defined through m_8097_ at construction. */
    protected final SynchedEntityData f_19804_;
    /** noPhysics: when true, m_6478_ moves straight through blocks. */
    public boolean f_19794_;
    /** tickCount: ticks lived; the level increments it before each m_8119_ call, as the real level does. */
    public int f_19797_;
    /** horizontalCollision: the last m_6478_ was stopped along X or Z. */
    public boolean f_19862_;
    /** verticalCollision: the last m_6478_ was stopped along Y. */
    public boolean f_19863_;
    /** invulnerableTime: ticks left of a living entity's hurt cooldown (set to 20 by a hit, counted down each tick). */
    public int f_19802_;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private boolean onGround;
    private boolean invulnerable;
    private int remainingFireTicks;
    private RemovalReason removalReason;

    /** Creates the entity in the given level at 0,0,0; sets up synched data and calls m_8097_. */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    /** defineSynchedData: subclasses define their synched values here. */
    protected abstract void m_8097_();

    /** readAdditionalSaveData: subclasses read their own fields from NBT. */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData: subclasses write their own fields to NBT. */
    protected abstract void m_7380_(CompoundTag tag);

    /**
     * tick: the base tick burns the entity while it has fire ticks (1 damage every 20 ticks, server side) and
     * discards it once it has fallen 64 blocks below the bottom of the world.
     */
    public void m_8119_() {
        if (this.remainingFireTicks > 0) {
            // Fire immunity is not checked; in the real class fire-immune entities lose fire ticks
            // without taking damage.
            if (!this.level.f_46443_ && this.remainingFireTicks % 20 == 0) {
                this.m_6469_(this.m_269291_().m_269549_(), 1.0F);
            }
            this.remainingFireTicks--;
        }
        if (this.y < this.level.m_141937_() - 64) this.m_146870_();
    }

    /** Writes this entity's own fields into a new tag through m_7380_, as a chunk save does (descriptive). */
    public CompoundTag saveToTag() {
        CompoundTag tag = new CompoundTag();
        this.m_7380_(tag);
        return tag;
    }

    /** Reads this entity's own fields from a saved tag through m_7378_, as a chunk load does (descriptive). */
    public void loadFromTag(CompoundTag tag) { this.m_7378_(tag); }

    /** level(): the level this entity lives in. */
    public Level m_9236_() { return this.level; }

    /** getType. */
    public EntityType<?> m_6095_() { return this.type; }

    /** getId: runtime id, unique in this JVM. */
    public int m_19879_() { return this.id; }

    /** getUUID. */
    public UUID m_20148_() { return this.uuid; }

    /** getX. */
    public double m_20185_() { return this.x; }

    /** getY (feet). */
    public double m_20186_() { return this.y; }

    /** getZ. */
    public double m_20189_() { return this.z; }

    /** Y of the eyes (feet + eye height); throwables start just below it. */
    public double getEyeY() { return this.y + this.eyeHeight(); }

    /** Eye height above the feet: 85% of the type's height, as for most entities. */
    protected float eyeHeight() { return this.type.height() * 0.85F; }

    /** setPos: moves the entity and rebuilds its bounding box from the type's size. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double hw = this.type.width() / 2.0;
        this.bb = new AABB(x - hw, y, z - hw, x + hw, y + this.type.height(), z + hw);
    }

    /** blockPosition: the block containing the feet. */
    public BlockPos m_20183_() { return BlockPos.m_274561_(this.x, this.y, this.z); }

    /** getBoundingBox. */
    public AABB m_20191_() { return this.bb; }

    /** getBoundingBoxForCulling: renderers test this box; the plain bounding box by default. */
    public AABB m_6921_() { return this.m_20191_(); }

    /** getBbHeight: height from the entity type. */
    public float m_20206_() { return this.type.height(); }

    /** getDeltaMovement (velocity in blocks per tick). */
    public Vec3 m_20184_() { return this.deltaMovement; }

    /** setDeltaMovement. */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    /** setDeltaMovement from components. */
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    /** onGround: the last downward m_6478_ was stopped by a block. */
    public boolean m_20096_() { return this.onGround; }

    /** Sets the yaw in degrees (0 = south, 90 = west). */
    public void setYRot(float yRot) { this.yRot = yRot; }

    /** Sets the pitch in degrees (positive = looking down), clamped to -90..90. */
    public void setXRot(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    /** getLookAngle: unit vector of the yaw/pitch view direction. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(this.xRot);
        double yaw = Math.toRadians(-this.yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    /** distanceToSqr to a point. */
    public double m_20275_(double px, double py, double pz) {
        double dx = this.x - px, dy = this.y - py, dz = this.z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** damageSources(): the level's damage source factory. */
    public DamageSources m_269291_() { return this.level.m_269111_(); }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** setInvulnerable: an invulnerable entity ignores damage. */
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** Whether m_20331_(true) was set. */
    public boolean isInvulnerable() { return this.invulnerable; }

    /** isPushable: false for plain entities. */
    public boolean m_6094_() { return false; }

    /** Whether a projectile can hit this entity (living entities only). */
    public boolean isPickable() { return false; }

    /** setRemainingFireTicks: the entity burns for that many ticks. */
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }

    /** getRemainingFireTicks. */
    public int m_20094_() { return this.remainingFireTicks; }

    /** isAlive: not removed. */
    public boolean m_6084_() { return !this.m_213877_(); }

    /** isRemoved. */
    public boolean m_213877_() { return this.removalReason != null; }

    /** discard: removes the entity (reason DISCARDED) through m_142687_. */
    public void m_146870_() { this.m_142687_(RemovalReason.DISCARDED); }

    /** remove: marks the entity removed; the level drops it at the end of its tick. */
    public void m_142687_(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
    }

    /**
     * move: moves by the motion, stopped by every block whose state has collision (full cubes).
     * Sets onGround, f_19862_/f_19863_ and zeroes the velocity along the blocked axes.
     * With f_19794_ (noPhysics) it moves straight through.
     */
    public void m_6478_(MoverType type, Vec3 motion) {
        double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
        if (this.f_19794_) {
            this.m_6034_(this.x + dx, this.y + dy, this.z + dz);
            return;
        }
        // Every colliding block counts as a full cube and there is no step-up; the real move uses
        // each block's collision shape and lets entities climb by their step height.
        double[] box = {this.bb.f_82288_, this.bb.f_82289_, this.bb.f_82290_, this.bb.f_82291_, this.bb.f_82292_, this.bb.f_82293_};
        java.util.List<double[]> blocks = this.collidingBlocks(box, dx, dy, dz);
        double ny = clip(blocks, box, 1, dy);
        offset(box, 1, ny);
        double nx, nz;
        if (Math.abs(dx) >= Math.abs(dz)) {
            nx = clip(blocks, box, 0, dx);
            offset(box, 0, nx);
            nz = clip(blocks, box, 2, dz);
            offset(box, 2, nz);
        } else {
            nz = clip(blocks, box, 2, dz);
            offset(box, 2, nz);
            nx = clip(blocks, box, 0, dx);
            offset(box, 0, nx);
        }
        // Exact comparison, where the real class treats a tiny difference as no collision
        // (Mth.equal).
        boolean hitX = nx != dx, hitZ = nz != dz;
        this.f_19862_ = hitX || hitZ;
        this.f_19863_ = ny != dy;
        this.onGround = this.f_19863_ && dy < 0;
        this.m_6034_(this.x + nx, this.y + ny, this.z + nz);
        if (this.f_19862_ || this.f_19863_) {
            Vec3 v = this.deltaMovement;
            this.deltaMovement = new Vec3(hitX ? 0 : v.f_82479_, this.f_19863_ ? 0 : v.f_82480_, hitZ ? 0 : v.f_82481_);
        }
    }

    /** Unit cubes of the colliding blocks inside the box stretched by the motion. */
    private java.util.List<double[]> collidingBlocks(double[] box, double dx, double dy, double dz) {
        java.util.List<double[]> out = new java.util.ArrayList<>();
        int x0 = (int) Math.floor(Math.min(box[0], box[0] + dx) - EPS), x1 = (int) Math.floor(Math.max(box[3], box[3] + dx) + EPS);
        int y0 = (int) Math.floor(Math.min(box[1], box[1] + dy) - EPS), y1 = (int) Math.floor(Math.max(box[4], box[4] + dy) + EPS);
        int z0 = (int) Math.floor(Math.min(box[2], box[2] + dz) - EPS), z1 = (int) Math.floor(Math.max(box[5], box[5] + dz) + EPS);
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++)
                    if (this.level.m_8055_(new BlockPos(bx, by, bz)).hasCollision())
                        out.add(new double[]{bx, by, bz, bx + 1, by + 1, bz + 1});
        return out;
    }

    /** How far the box can move along one axis (0=X, 1=Y, 2=Z) before touching a block cube. */
    private static double clip(java.util.List<double[]> blocks, double[] box, int axis, double d) {
        if (d == 0) return 0;
        int a1 = (axis + 1) % 3, a2 = (axis + 2) % 3;
        for (double[] c : blocks) {
            if (box[a1 + 3] <= c[a1] + EPS || box[a1] >= c[a1 + 3] - EPS) continue;
            if (box[a2 + 3] <= c[a2] + EPS || box[a2] >= c[a2 + 3] - EPS) continue;
            if (d > 0 && box[axis + 3] <= c[axis] + EPS) d = Math.min(d, c[axis] - box[axis + 3]);
            else if (d < 0 && box[axis] >= c[axis + 3] - EPS) d = Math.max(d, c[axis + 3] - box[axis]);
        }
        return d;
    }

    /** Shifts the box along one axis. */
    private static void offset(double[] box, int axis, double d) {
        box[axis] += d;
        box[axis + 3] += d;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + this.id + ", " + String.format("%.2f, %.2f, %.2f", this.x, this.y, this.z) + "]";
    }
}
