// Stand-in for Minecraft 1.20.1's Explosion: collects the blocks in a sphere, hurts living entities by distance (after Forge's Detonate event), then breaks the blocks unless KEEP.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    /** Stand-in for Explosion.BlockInteraction: what the blast does to blocks. */
    public enum BlockInteraction {
        /** Blocks are left in place. */
        KEEP,
        /** Blocks in the radius are broken (set to air). */
        DESTROY
    }

    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    /** An explosion at x,y,z with the radius; fire is not simulated (the mod always passes false). */
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                     BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    /**
     * explode(): collects every non-air block whose centre lies within the radius (inside build limits and the
     * world border) and each living entity within twice the radius except the source entity, posts
     * ExplosionEvent.Detonate with those entities, then hurts each one left in its list through m_6469_ with an
     * explosion damage source: 7 x radius at the centre, falling linearly to 0 at twice the radius.
     */
    public void m_46061_() {
        toBlow.clear();
        int r = (int) Math.ceil(radius);
        int cx = (int) Math.floor(x);
        int cy = (int) Math.floor(y);
        int cz = (int) Math.floor(z);
        double rSq = (double) radius * radius;
        for (int bx = cx - r; bx <= cx + r; bx++) {
            for (int by = cy - r; by <= cy + r; by++) {
                if (by < level.m_141937_() || by >= level.m_151558_()) continue;
                for (int bz = cz - r; bz <= cz + r; bz++) {
                    double dx = bx + 0.5 - x;
                    double dy = by + 0.5 - y;
                    double dz = bz + 0.5 - z;
                    if (dx * dx + dy * dy + dz * dz > rSq) continue;
                    BlockPos pos = new BlockPos(bx, by, bz);
                    if (!level.m_6857_().m_61937_(pos)) continue;
                    if (!level.m_8055_(pos).m_60795_()) toBlow.add(pos);
                }
            }
        }

        double reach = radius * 2.0;
        if (reach <= 0.0) return;
        DamageSource damageSource = level.m_269111_().m_269093_(this);
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        // Minecraft gathers every entity in the box here, not only living ones.
        List<Entity> entities = new ArrayList<>(level.m_45976_(LivingEntity.class, box));
        entities.remove(source);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, entities));
        for (Entity entity : entities) {
            double dist = Math.sqrt(entity.m_20275_(x, y, z));
            if (dist >= reach) continue;
            // Minecraft takes impact = (1 - dist / reach) × exposure and deals (int)((impact² +
            // impact) / 2 × 7 × reach + 1), with knockback. This stub is linear and gives no
            // knockback.
            float damage = (float) (7.0 * radius * (1.0 - dist / reach));
            if (damage > 0.0f) entity.m_6469_(damageSource, damage);
        }
    }

    /** finalizeExplosion(spawnParticles): unless KEEP, sets every collected block that is still not air to air. */
    public void m_46075_(boolean spawnParticles) {
        if (blockInteraction == BlockInteraction.KEEP) return;
        BlockState air = Blocks.f_50016_.m_49966_();
        for (BlockPos pos : toBlow) {
            if (!level.m_8055_(pos).m_60795_()) {
                level.m_7731_(pos, air, 3);
            }
        }
    }

    /** The entity that caused the explosion, or null (descriptive; damage sources credit it). */
    @Nullable
    public Entity getSourceEntity() {
        return source;
    }
}
