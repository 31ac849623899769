/*
 * Keeps a shared list of timed gas zones, each a disc of ground columns around a point, and
 * processes them at the end of every server level tick. schedule appends a zone, and onLevelTick
 * counts each zone down, drops it when its ticks run out, and otherwise gives Corrosion to each
 * living entity whose bounding box overlaps the band from the surface up to GAS_TOP_OFFSET above
 * it in some column of the disc. On every other tick it also sends green dust and a second
 * particle type to each nearby player, scattered at random over the disc. schedule adds to the
 * list that onLevelTick iterates, so it must not be called from inside that loop.
 */
package net.callaren.democracyexpansion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Gas zone from orbital gas strike.
 * Applies Corrosion every tick to living entities inside the gas column while the zone lasts.
 */
public class OrbitalGasZoneHandler {

    /**
     * RGB as 0 to 1 floats for the dust colour.
     */
    private static final Vector3f GREEN = new Vector3f(0.2f, 0.9f, 0.2f);
    /** Height of gas column above surface. */
    private static final int GAS_TOP_OFFSET = 7;

    /**
     * Zones from every level share this list; each level's tick touches only the zones holding
     * that level.
     */
    private static final List<GasZone> ACTIVE = new ArrayList<>();

    /**
     * y is used only for the player distance check, since the gas height comes from surface
     * lookups; ownerUUID may be null; remainingTicks is the only mutable field.
     */
    private static class GasZone {
        final ServerLevel level;
        final double x, y, z;
        final int radius;
        final int poisonAmplifier;
        final UUID ownerUUID;
        int remainingTicks;

        GasZone(ServerLevel level, double x, double y, double z, int radius, int durationTicks, int poisonAmplifier, UUID ownerUUID) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.poisonAmplifier = poisonAmplifier;
            this.ownerUUID = ownerUUID;
            this.remainingTicks = durationTicks;
        }
    }

    /**
     * Schedule a gas zone without an owner.
     */
    public static void schedule(ServerLevel level, double x, double y, double z,
                                int radius, int durationTicks, int poisonAmplifier) {
        // With no owner, entities still get Corrosion but are never passed to
        // CorrosionApplierTracker.
        schedule(level, x, y, z, radius, durationTicks, poisonAmplifier, null);
    }

    /**
     * The countdown decrements before testing, so durationTicks N gives N - 1 ticks of effect, and
     * a duration of 0 or 1 is removed on its first tick with no effect.
     */
    public static void schedule(ServerLevel level, double x, double y, double z,
                                int radius, int durationTicks, int poisonAmplifier, UUID ownerUUID) {
        ACTIVE.add(new GasZone(level, x, y, z, radius, durationTicks, poisonAmplifier, ownerUUID));
    }

    /** Surface Y at (blockX, blockZ): top block that blocks motion (ground). */
    private static int getSurfaceY(ServerLevel level, int blockX, int blockZ) {
        // Looked up fresh on each call, so the gas follows terrain changes.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING, blockX, blockZ);
    }

    /** True if entity is inside the gas column (above surface up to GAS_TOP_OFFSET) within radius. */
    private static boolean isInSurfaceGas(LivingEntity living, ServerLevel level, double cx, double cz, int radius) {
        AABB box = living.m_20191_();
        // Footprint coordinates are floored, so a box spanning x 3.7 to 4.3 covers columns 3 and
        // 4; the entity counts as inside if any one column qualifies.
        int minBX = (int) Math.floor(box.f_82288_);
        int maxBX = (int) Math.floor(box.f_82291_);
        int minBZ = (int) Math.floor(box.f_82290_);
        int maxBZ = (int) Math.floor(box.f_82293_);
        int rSq = radius * radius;
        for (int bx = minBX; bx <= maxBX; bx++) {
            for (int bz = minBZ; bz <= maxBZ; bz++) {
                double dx = bx + 0.5 - cx;
                double dz = bz + 0.5 - cz;
                // Measures from the column centre: with radius 10, an offset of (6.5, 8.5) gives
                // 42.25 + 72.25 = 114.5 > 100 and is skipped.
                if (dx * dx + dz * dz > rSq) continue;
                int surfaceY = getSurfaceY(level, bx, bz);
                // The 0.1 margins let a box resting on the surface count; with surface 64 the band
                // is 63.9 to 71.1, so a box from 64.0 to 65.8 is inside and one starting at 72 is
                // not.
                double gasBottom = surfaceY - 0.1;
                double gasTop = surfaceY + GAS_TOP_OFFSET + 0.1;
                if (box.f_82292_ >= gasBottom && box.f_82289_ <= gasTop) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Writes [minSurfaceY, maxSurfaceY] over the gas area into outMinMax (for the entity search box). */
    private static void getSurfaceYRange(ServerLevel level, double cx, double cz, int radius, int[] outMinMax) {
        // Reads every column with ix² + iz² ≤ r² out of (2r + 1)² candidates, 441 for radius 10,
        // once per zone per tick.
        int cx0 = (int) Math.floor(cx);
        int cz0 = (int) Math.floor(cz);
        // These starting values are only lowered or raised by sampled heights, so the result
        // always spans them as well.
        int minY = level.m_151558_();
        int maxY = level.m_141937_();
        for (int ix = -radius; ix <= radius; ix++) {
            for (int iz = -radius; iz <= radius; iz++) {
                if (ix * ix + iz * iz > radius * radius) continue;
                int y = getSurfaceY(level, cx0 + ix, cz0 + iz);
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
            }
        }
        outMinMax[0] = minY;
        outMinMax[1] = maxY;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Handling only the END phase makes each zone act once per level tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;
        // The pattern binds serverLevel for the level match and the particle sends.
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        // An explicit iterator allows removal while walking the list.
        Iterator<GasZone> it = ACTIVE.iterator();
        while (it.hasNext()) {
            GasZone g = it.next();
            // Identity match, so a zone only counts down while its own level ticks.
            if (g.level != serverLevel) continue;
            g.remainingTicks--;
            if (g.remainingTicks <= 0) {
                it.remove();
                continue;
            }
            double r = g.radius;
            int[] minMax = new int[2];
            getSurfaceYRange(g.level, g.x, g.z, g.radius, minMax);
            int minSurfaceY = minMax[0];
            int maxSurfaceY = minMax[1];
            double boxMinY = minSurfaceY;
            double boxMaxY = maxSurfaceY + GAS_TOP_OFFSET;
            // Padded one block past the radius so entities over edge columns are found, and
            // spanning from the lowest surface to the highest surface plus GAS_TOP_OFFSET;
            // isInSurfaceGas then does the exact per-column test.
            AABB box = new AABB(g.x - r - 1.0, boxMinY, g.z - r - 1.0, g.x + r + 1.0, boxMaxY, g.z + r + 1.0);
            for (LivingEntity living : g.level.m_45976_(LivingEntity.class, box)) {
                if (!isInSurfaceGas(living, g.level, g.x, g.z, g.radius)) continue;
                // Corrosion level 3 for 2s, refreshed every tick while inside the gas; each entity
                // gets its own instance, since an entity keeps and ticks down the one it is given.
                MobEffectInstance corrosion = new MobEffectInstance(ModMobEffects.CORROSION.get(), OffensiveStratagemStats.ORBITAL_GAS_CORROSION_DURATION_TICKS, OffensiveStratagemStats.ORBITAL_GAS_CORROSION_AMPLIFIER, true, true);
                living.m_7292_(corrosion);
                // Runs on every tick an entity is inside, not just on entry.
                if (g.ownerUUID != null) {
                    CorrosionApplierTracker.register(living.m_20148_(), g.ownerUUID);
                }
            }

            // Keyed on remainingTicks parity, which halves the particle packets.
            if (g.remainingTicks % 2 == 0) {
                DustParticleOptions greenDust = new DustParticleOptions(GREEN, 2.2f);
                int rSq = g.radius * g.radius;
                double[] heightOffsets = { 0.5, 2.0, 4.0, 6.5 };
                // Counts thin out with height, giving 46 dust sends of 3 particles each per player
                // per particle tick.
                int[] countsPerLayer = { 20, 14, 8, 4 };
                // Each player gets separate random samples and sends, so the cost grows with the
                // number of players.
                for (ServerPlayer player : g.level.m_6907_()) {
                    // Players past the 256 * 256 threshold from the zone point get nothing.
                    if (player.m_20275_(g.x, g.y, g.z) > 256 * 256) continue;
                    for (int layer = 0; layer < heightOffsets.length; layer++) {
                        double heightOff = heightOffsets[layer];
                        int count = countsPerLayer[layer];
                        for (int i = 0; i < count; i++) {
                            double dx, dz;
                            // Rejection sampling keeps points uniform over the disc, with about
                            // 78.5% (π/4) of draws accepted; radius 0 yields (0, 0) at once.
                            do {
                                dx = (g.level.m_213780_().m_188500_() - 0.5) * 2 * g.radius;
                                dz = (g.level.m_213780_().m_188500_() - 0.5) * 2 * g.radius;
                            } while (dx * dx + dz * dz > rSq);
                            int px = (int) Math.floor(g.x + dx);
                            int pz = (int) Math.floor(g.z + dz);
                            // Particles sit relative to that column's own surface, so they follow
                            // the terrain.
                            int surfaceY = getSurfaceY(g.level, px, pz);
                            double py = surfaceY + heightOff;
                            double ox = g.x + dx, oz = g.z + dz;
                            serverLevel.m_8624_(player, greenDust, true, ox, py, oz, 3,
                                    0.15f, 0.1f, 0.15f, 0.04f);
                        }
                    }
                    // Extra low wisps
                    for (int i = 0; i < 8; i++) {
                        double dx, dz;
                        do {
                            dx = (g.level.m_213780_().m_188500_() - 0.5) * 2 * g.radius;
                            dz = (g.level.m_213780_().m_188500_() - 0.5) * 2 * g.radius;
                        } while (dx * dx + dz * dz > rSq);
                        int px = (int) Math.floor(g.x + dx);
                        int pz = (int) Math.floor(g.z + dz);
                        int surfaceY = getSurfaceY(g.level, px, pz);
                        double heightOff = g.level.m_213780_().m_188500_() < 0.5 ? 0.5 : 2;
                        double py = surfaceY + heightOff;
                        double ox = g.x + dx, oz = g.z + dz;
                        serverLevel.m_8624_(player, ParticleTypes.f_123799_, true, ox, py, oz, 1, 0.2, 0.15, 0.2, 0.02);
                    }
                }
            }
        }
    }
}
