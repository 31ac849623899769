/*
 * Keeps a shared list of timed explosions and detonates each one when its countdown reaches zero.
 * The countdown drops once per end-of-tick of the entry's own server level. schedule stores
 * position, radius, damage and delay. onLevelTick removes due entries, applies a stratagem
 * explosion with KEEP and no owner, plays one sound and sends a radius-scaled particle burst to
 * players within 128 blocks.
 */
package net.callaren.democracyexpansion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Spawns explosions after a delay.
 * Used by stratagems that fire multiple explosions with staggered timing.
 */
public class DelayedSubExplosionHandler {

    /**
     * Shared across levels; each entry only counts down while its own level ticks.
     */
    private static final List<PendingSubExplosion> PENDING = new ArrayList<>();

    /**
     * Example: ticksAfter 3 fires on the third end-of-tick of that level after scheduling; zero or
     * less fires on the first one.
     */
    public static void schedule(ServerLevel level, double x, double y, double z, float radius, float damage, int ticksAfter) {
        PENDING.add(new PendingSubExplosion(level, x, y, z, radius, damage, ticksAfter));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // END phase only, giving one decrement per level tick.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        Iterator<PendingSubExplosion> it = PENDING.iterator();
        while (it.hasNext()) {
            PendingSubExplosion p = it.next();
            if (p.level != serverLevel) continue;
            p.remainingTicks--;
            if (p.remainingTicks <= 0) {
                // Dropped through the iterator before detonating, so each entry fires once and the
                // loop continues without a ConcurrentModificationException.
                it.remove();
                // No block damage: use KEEP (no block destruction)
                StratagemExplosionHelper.applyExplosion(
                        p.level, null, p.x, p.y, p.z, p.radius, p.damage, Explosion.BlockInteraction.KEEP);
                // Pitch is 0.8 plus a random term scaled by 0.2, at volume 2.
                RandomSource r = p.level.m_213780_();
                p.level.m_6263_(null, p.x, p.y, p.z, SoundEvents.f_11913_, SoundSource.BLOCKS, 2f, 0.8f + r.m_188501_() * 0.2f);
                for (ServerPlayer player : p.level.m_6907_()) {
                    // Tighter cutoff than the 500 kg blast: 128 blocks, compared as squared
                    // distance.
                    if (player.m_20275_(p.x, p.y, p.z) > 128.0 * 128.0) continue;
                    for (int i = 0; i < 25; i++) {
                        // Spread scales with radius: radius 4 gives horizontal offsets up to ±3
                        // and vertical 0 to 4, and the second particle type uses half of each.
                        double ox = (r.m_188500_() - 0.5) * p.radius * 1.5;
                        double oy = r.m_188500_() * p.radius;
                        double oz = (r.m_188500_() - 0.5) * p.radius * 1.5;
                        // 25 iterations of two plus one particles send 75 particles to each nearby
                        // player.
                        p.level.m_8624_(player, ParticleTypes.f_123755_, true, p.x, p.y, p.z, 2, ox, oy, oz, 0.04);
                        p.level.m_8624_(player, ParticleTypes.f_123744_, true, p.x, p.y, p.z, 1, ox * 0.5, oy * 0.5, oz * 0.5, 0.05);
                    }
                }
            }
        }
    }

    private static class PendingSubExplosion {
        final ServerLevel level;
        final double x, y, z;
        final float radius, damage;
        /**
         * Counts down once per level tick; every other field is fixed at scheduling time.
         */
        int remainingTicks;

        PendingSubExplosion(ServerLevel level, double x, double y, double z, float radius, float damage, int remainingTicks) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.damage = damage;
            this.remainingTicks = remainingTicks;
        }
    }
}
