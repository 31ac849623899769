package net.callaren.democracyexpansion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server tick handler for temporary light blocks: a light block is placed at a position
 * and turned back into air after a delay.
 */
public class TemporaryLightHandler {

    /**
     * Shared by every server level; each entry keeps its own level so ticks elsewhere leave it
     * alone.
     */
    private static final List<PendingLight> PENDING = new ArrayList<>();

    /**
     * Places a light block (level 15) at pos and removes it after ticksLater ticks.
     */
    public static void schedule(ServerLevel level, BlockPos pos, int ticksLater) {
        schedule(level, pos, ticksLater, 15);
    }

    /**
     * Places a light block with the given light level (clamped to 1-15) at pos and removes it after ticksLater ticks.
     * Nothing happens if the position is neither air nor replaceable.
     */
    public static void schedule(ServerLevel level, BlockPos pos, int ticksLater, int lightLevel) {
        // A delay of zero or less places no light at all, so nothing is left without a scheduled
        // removal.
        if (ticksLater <= 0) return;
        // Clamped, for example -3 becomes 1 and 20 becomes 15.
        int levelClamped = Math.max(1, Math.min(15, lightLevel));
        // Only air or replaceable blocks are overwritten; anything else makes the call do nothing.
        if (level.m_8055_(pos).m_60795_() || level.m_8055_(pos).m_247087_()) {
            level.m_7731_(pos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, levelClamped), 3);
            // Stores an immutable copy of the position so later changes by the caller cannot move
            // the removal.
            PENDING.add(new PendingLight(level, pos.m_7949_(), ticksLater));
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Counts down once per tick, at the END phase on the server only.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) event.level;

        Iterator<PendingLight> it = PENDING.iterator();
        while (it.hasNext()) {
            PendingLight p = it.next();
            if (p.level != serverLevel) continue;
            // Each entry loses one tick for each tick of its own level, so ticksLater is measured
            // in that level's ticks.
            p.remainingTicks--;
            if (p.remainingTicks <= 0) {
                it.remove();
                // Only clear the position if the light block is still there.
                if (serverLevel.m_8055_(p.pos).m_60734_() == Blocks.f_152480_) {
                    serverLevel.m_7731_(p.pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    private static class PendingLight {
        final ServerLevel level;
        final BlockPos pos;
        int remainingTicks;

        PendingLight(ServerLevel level, BlockPos pos, int remainingTicks) {
            this.level = level;
            this.pos = pos;
            this.remainingTicks = remainingTicks;
        }
    }
}
