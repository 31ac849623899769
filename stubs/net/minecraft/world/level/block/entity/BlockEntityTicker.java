// Stand-in for Minecraft 1.20.1's BlockEntityTicker: per-tick callback for a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockEntityTicker<T extends BlockEntity> {
    /** Runs one tick of the block entity at pos (descriptive). */
    void tick(Level level, BlockPos pos, BlockState state, T blockEntity);
}
