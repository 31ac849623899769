// Stand-in for Minecraft 1.20.1's ThrowableProjectile: flies with gravity and drag, hits blocks and entities along its path.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    /** Creates the projectile at 0,0,0. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** Creates the projectile at a point. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    /** Creates the projectile just below the shooter's eyes, owned by the shooter. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.getEyeY() - 0.1, shooter.m_20189_(), level);
        this.setOwner(shooter);
    }

    /** Downward acceleration per tick. */
    protected float getGravity() { return 0.03F; }

    /**
     * tick: finds the first block (with collision) or hittable entity on the segment from here to
     * here + velocity and calls m_6532_ with it; then moves along the velocity, applies drag 0.99 and gravity.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
        HitResult hit = this.findHit(x, y, z, x + v.f_82479_, y + v.f_82480_, z + v.f_82481_);
        // Minecraft also carries the projectile through portal blocks here; this stub does not.
        if (hit != null && !this.m_213877_()) this.m_6532_(hit);
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        if (h > 1.0E-7 || Math.abs(v.f_82480_) > 1.0E-7) {
            // Minecraft eases the rotation toward this heading over ticks; this stub sets it at
            // once.
            this.setYRot((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
            this.setXRot((float) Math.toDegrees(Math.atan2(v.f_82480_, h)));
        }
        // Minecraft slows the projectile by 0.8 in water and skips gravity when no-gravity is set;
        // this stub always uses 0.99 and gravity.
        this.m_20334_(v.f_82479_ * 0.99, v.f_82480_ * 0.99 - this.getGravity(), v.f_82481_ * 0.99);
        this.m_6034_(x + v.f_82479_, y + v.f_82480_, z + v.f_82481_);
    }

    /** The nearest block or entity hit on the segment, or null. */
    @Nullable
    private HitResult findHit(double x0, double y0, double z0, double x1, double y1, double z1) {
        double[] blockT = {1.0};
        BlockHitResult blockHit = this.clipBlocks(x0, y0, z0, x1, y1, z1, blockT);
        double maxT = blockT[0];
        AABB bb = this.m_20191_();
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        AABB swept = new AABB(Math.min(bb.f_82288_, bb.f_82288_ + dx), Math.min(bb.f_82289_, bb.f_82289_ + dy), Math.min(bb.f_82290_, bb.f_82290_ + dz),
                Math.max(bb.f_82291_, bb.f_82291_ + dx), Math.max(bb.f_82292_, bb.f_82292_ + dy), Math.max(bb.f_82293_, bb.f_82293_ + dz)).m_82400_(1.0);
        Entity best = null;
        double bestT = maxT;
        for (Entity e : this.m_9236_().m_45976_(Entity.class, swept)) {
            if (!this.canHitEntity(e)) continue;
            AABB b = e.m_20191_().m_82400_(0.3);
            double t = clipBox(b, x0, y0, z0, dx, dy, dz);
            if (t >= 0 && t <= bestT) {
                bestT = t;
                best = e;
            }
        }
        if (best != null) return new EntityHitResult(best, new Vec3(x0 + dx * bestT, y0 + dy * bestT, z0 + dz * bestT));
        return blockHit;
    }

    /** Segment parameter (0..1) where the segment enters the box (0 if it starts inside), or -1. */
    private static double clipBox(AABB b, double x0, double y0, double z0, double dx, double dy, double dz) {
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        double[] o = {x0, y0, z0}, d = {dx, dy, dz};
        double tMin = 0.0, tMax = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return -1;
            } else {
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }

    /**
     * First block with collision crossed by the segment (voxel walk), with the face entered and the entry
     * point; the entry's segment parameter goes to outT[0].
     */
    @Nullable
    private BlockHitResult clipBlocks(double x0, double y0, double z0, double x1, double y1, double z1, double[] outT) {
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        int bx = (int) Math.floor(x0), by = (int) Math.floor(y0), bz = (int) Math.floor(z0);
        int ex = (int) Math.floor(x1), ey = (int) Math.floor(y1), ez = (int) Math.floor(z1);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0, sy = dy > 0 ? 1 : dy < 0 ? -1 : 0, sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tmx = sx == 0 ? Double.MAX_VALUE : ((sx > 0 ? bx + 1 - x0 : x0 - bx) * tdx);
        double tmy = sy == 0 ? Double.MAX_VALUE : ((sy > 0 ? by + 1 - y0 : y0 - by) * tdy);
        double tmz = sz == 0 ? Double.MAX_VALUE : ((sz > 0 ? bz + 1 - z0 : z0 - bz) * tdz);
        // The block the segment starts in counts too, hit on the face against the main direction.
        Direction face = dominantFace(dx, dy, dz);
        double t = 0.0;
        int steps = Math.abs(ex - bx) + Math.abs(ey - by) + Math.abs(ez - bz) + 1;
        for (int i = 0; i < steps; i++) {
            BlockPos pos = new BlockPos(bx, by, bz);
            // Every colliding block counts as a full cube here; Minecraft clips against the
            // block's collision shape, so slabs and fences are hit where they are.
            if (this.m_9236_().m_8055_(pos).hasCollision()) {
                outT[0] = t;
                return new BlockHitResult(new Vec3(x0 + dx * t, y0 + dy * t, z0 + dz * t), face, pos, false);
            }
            if (tmx <= tmy && tmx <= tmz) {
                if (tmx > 1.0) break;
                t = tmx; tmx += tdx; bx += sx;
                face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (tmy <= tmz) {
                if (tmy > 1.0) break;
                t = tmy; tmy += tdy; by += sy;
                face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                if (tmz > 1.0) break;
                t = tmz; tmz += tdz; bz += sz;
                face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return null;
    }

    /** Face hit when the segment starts inside a block: the one facing against the main direction of travel. */
    private static Direction dominantFace(double dx, double dy, double dz) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) return dy > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return dx > 0 ? Direction.WEST : Direction.EAST;
        return dz > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
