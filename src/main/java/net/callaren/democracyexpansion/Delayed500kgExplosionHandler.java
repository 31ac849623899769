/*
 * Queues 500 kg bomb detonations and fires each one after its own tick countdown, driven by the
 * end phase of each server level's tick. schedule appends an entry to a shared list. When an entry
 * of the ticking level reaches zero, onLevelTick removes it, applies the stratagem explosion with
 * the owner looked up from the stored UUID, and starts a temporary light at the impact block. It
 * then plays sounds and sends several particle layers to players within 256 blocks. Pending500kg
 * carries position, level, owner, block mode and remaining ticks between ticks.
 */
package net.callaren.democracyexpansion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Runs the 500 kg explosion a given number of ticks after the bomb lands,
 * then lights the impact center (light level 15) for 80 ticks.
 */
public class Delayed500kgExplosionHandler {

    /**
     * The light lasts 80 ticks at level 15 and is placed on the floored impact block, not the
     * exact impact point.
     */
    private static final int LIGHT_TICKS = 80;
    private static final int LIGHT_LEVEL = 15;

    /** Horizontal spread of the air-burst particles around the impact. */
    private static final double FIREWORK_RADIUS = 11.0;
    /**
     * Shared by all levels; an entry only counts down while its own level ticks, so a bomb in one
     * dimension waits while another dimension ticks.
     */
    private static final List<Pending500kg> PENDING = new ArrayList<>();

    /**
     * Defaults to no owner and a block-destroying explosion (safeMode false).
     */
    public static void schedule(ServerLevel level, double x, double y, double z, int ticksAfter) {
        schedule(level, x, y, z, ticksAfter, null, false);
    }

    /**
     * Owner given, but blocks are still destroyed because safeMode stays false.
     */
    public static void schedule(ServerLevel level, double x, double y, double z, int ticksAfter, UUID ownerUUID) {
        schedule(level, x, y, z, ticksAfter, ownerUUID, false);
    }

    /** @param safeMode when true, eagle doesn't destroy blocks (SAFE bomb type) */
    public static void schedule(ServerLevel level, double x, double y, double z, int ticksAfter, UUID ownerUUID, boolean safeMode) {
        // Countdown example: ticksAfter 20 reaches zero on the 20th end-of-tick of that level; 0
        // or a negative value detonates on the first tick after scheduling.
        PENDING.add(new Pending500kg(level, x, y, z, ticksAfter, ownerUUID, safeMode));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase counts, so each level tick decrements an entry once rather than once
        // per phase.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        // Removing through the iterator lets due entries be dropped mid-loop without a
        // ConcurrentModificationException.
        Iterator<Pending500kg> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending500kg p = it.next();
            // Entries of other levels are skipped untouched, keeping their remaining ticks
            // unchanged.
            if (p.level != serverLevel) continue;
            p.remainingTicks--;
            if (p.remainingTicks <= 0) {
                // The entry is removed before anything else runs, so it can only detonate once.
                it.remove();
                // SAFE bomb = no block damage.
                ServerPlayer owner = p.ownerUUID != null ? p.level.m_7654_().m_6846_().m_11259_(p.ownerUUID) : null;
                // safeMode selects KEEP, otherwise DESTROY; the block-damage radius is passed
                // separately from the damage radius in the call below.
                Explosion.BlockInteraction blockInteraction = p.safeMode ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY;
                // The owner is null when no UUID was stored, and null is then passed through as
                // the owning player; the second argument is also null here.
                StratagemExplosionHelper.applyExplosion(p.level, null, owner, p.x, p.y, p.z, OffensiveStratagemStats.EAGLE_500KG_RADIUS, OffensiveStratagemStats.EAGLE_500KG_DAMAGE, blockInteraction, OffensiveStratagemStats.EAGLE_500KG_BLOCK_RADIUS);
                // Floor rather than an int cast so negative coordinates land on the right block: x
                // = -3.2 floors to -4, where a cast would give -3.
                BlockPos center = new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
                TemporaryLightHandler.schedule(p.level, center, LIGHT_TICKS, LIGHT_LEVEL);
                // One random source feeds every pitch and particle offset below.
                RandomSource r = p.level.m_213780_();
                // The three sounds use pitch bases 0.9, 0.6 and 0.5, each plus a random term
                // scaled by 0.2; the first two play at volume 4, the last at 2.
                p.level.m_6263_(null, p.x, p.y, p.z, ModSounds.EAGLE_500KG_EXPLODE.get(), SoundSource.BLOCKS, 4f, 0.9f + r.m_188501_() * 0.2f);
                p.level.m_6263_(null, p.x, p.y, p.z, SoundEvents.f_11913_, SoundSource.BLOCKS, 4f, 0.6f + r.m_188501_() * 0.2f);
                p.level.m_6263_(null, p.x, p.y, p.z, SoundEvents.f_11928_, SoundSource.BLOCKS, 2f, 0.5f + r.m_188501_() * 0.2f);
                // 11-block radius gives particle offsets of up to ±11 horizontally and 16.5 upward
                // in the spray.
                // [HD2] Explosion particles sent to each nearby player so the blast is clearly visible, stacked upward.
                for (ServerPlayer player : p.level.m_6907_()) {
                    // Comparing with 256 squared skips players more than 256 blocks from the
                    // impact; every particle loop below uses the same cutoff.
                    if (player.m_20275_(p.x, p.y, p.z) > 256.0 * 256.0) continue;
                    // Two particles at the impact point, then one every 5 blocks up to 25 above
                    // it, giving a six-point column.
                    serverLevel.m_8624_(player, ParticleTypes.f_123812_, true, p.x, p.y, p.z, 2, 0, 0, 0, 0);
                    for (int i = 1; i <= 5; i++)
                        serverLevel.m_8624_(player, ParticleTypes.f_123812_, true, p.x, p.y + i * 5, p.z, 1, 0, 0, 0, 0);
                }
                // [HD2] 9-block flash at impact (3x3).
                final int[] flashOffX = { 0, 1, -1, 0, 0, 1, 1, -1, -1 };
                final int[] flashOffZ = { 0, 0, 0, 1, -1, 1, -1, 1, -1 };
                for (ServerPlayer player : p.level.m_6907_()) {
                    if (player.m_20275_(p.x, p.y, p.z) > 256.0 * 256.0) continue;
                    for (int i = 0; i < 9; i++) {
                        // Adding 0.5 to the block corner centres each flash on one of the nine
                        // blocks in the 3x3 around the impact block; the height stays at the exact
                        // impact y.
                        double fx = center.m_123341_() + 0.5 + flashOffX[i];
                        double fz = center.m_123343_() + 0.5 + flashOffZ[i];
                        serverLevel.m_8624_(player, ParticleTypes.f_123747_, true, fx, p.y, fz, 1, 0, 0, 0, 0);
                    }
                }
                // Round dome in the air: white dust puffs in a ring, plus a wide particle spray.
                DustParticleOptions whiteDust = new DustParticleOptions(new Vector3f(1f, 1f, 1f), 1.5F);
                for (ServerPlayer player : p.level.m_6907_()) {
                    if (player.m_20275_(p.x, p.y, p.z) > 256.0 * 256.0) continue;
                    for (int i = 0; i < 80; i++) {
                        // Eighty puffs spaced 2π/80 (4.5 degrees) apart around the ring, each
                        // angle nudged by a random term scaled by 0.4.
                        double angle = 2 * Math.PI * i / 80 + r.m_188500_() * 0.4;
                        double dy = 0.5 + r.m_188500_() * 2.5;
                        // Horizontal reach is 2.2 plus a random share of 8.8 (FIREWORK_RADIUS
                        // times 0.8); vertical lift is 0.5 plus a random share of 2.5.
                        double dx = Math.cos(angle) * (2.2 + r.m_188500_() * FIREWORK_RADIUS * 0.8);
                        double dz = Math.sin(angle) * (2.2 + r.m_188500_() * FIREWORK_RADIUS * 0.8);
                        // Each call sends six dust particles spread by these offsets at speed
                        // 0.14, so one player receives 480 dust particles per ring.
                        serverLevel.m_8624_(player, whiteDust, true, p.x, p.y, p.z, 6, (float) dx, (float) dy, (float) dz, 0.14f);
                    }
                    // 220 calls of three particles each, so 660 spray particles per player.
                    for (int i = 0; i < 220; i++) {
                        double dx = (r.m_188500_() - 0.5) * 2.0 * FIREWORK_RADIUS;
                        double dy = r.m_188500_() * FIREWORK_RADIUS * 1.5;
                        double dz = (r.m_188500_() - 0.5) * 2.0 * FIREWORK_RADIUS;
                        serverLevel.m_8624_(player, ParticleTypes.f_123815_, true, p.x, p.y, p.z, 3, dx, dy, dz, 0.18);
                    }
                }
                // [HD2] 3x3 smoke footprint at the bomb center.
                final int[] offX = { 0, 1, -1, 0, 0, 1, 1, -1, -1 };
                final int[] offZ = { 0, 0, 0, 1, -1, 1, -1, 1, -1 };
                for (ServerPlayer player : p.level.m_6907_()) {
                    if (player.m_20275_(p.x, p.y, p.z) > 256.0 * 256.0) continue;
                    for (int i = 0; i < 9; i++) {
                        double px = center.m_123341_() + 0.5 + offX[i];
                        // Uses the floored block y plus 0.5, unlike the flash layer, which keeps
                        // the exact impact y.
                        double py = center.m_123342_() + 0.5;
                        double pz = center.m_123343_() + 0.5 + offZ[i];
                        // Twelve particles per block with a narrow spread (0.35 horizontal, 0.5
                        // vertical) and speed 0.025 keep the smoke inside the 3x3 footprint.
                        serverLevel.m_8624_(player, ParticleTypes.f_123777_, true, px, py, pz, 12, 0.35, 0.5, 0.35, 0.025);
                    }
                }
            }
        }
    }

    /**
     * Everything except remainingTicks is fixed when the bomb is scheduled.
     */
    private static class Pending500kg {
        final ServerLevel level;
        final double x, y, z;
        final UUID ownerUUID;
        final boolean safeMode;
        /**
         * Decremented once per end-of-tick of level; the bomb fires when this reaches zero or
         * below.
         */
        int remainingTicks;

        Pending500kg(ServerLevel level, double x, double y, double z, int remainingTicks, UUID ownerUUID, boolean safeMode) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.ownerUUID = ownerUUID;
            this.safeMode = safeMode;
            this.remainingTicks = remainingTicks;
        }
    }
}
