// Stand-in for Minecraft 1.20.1's BlockEntityType: a block entity kind and the blocks it belongs to.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final Set<Block> validBlocks;

    private BlockEntityType(Set<Block> validBlocks) {
        this.validBlocks = validBlocks;
    }

    /** Whether this type belongs to the state's block; the level keeps only such block entities (descriptive). */
    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.m_60734_());
    }

    /** Stand-in for BlockEntitySupplier: the block entity constructor reference. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** Constructs a block entity at pos with the block state. */
        T create(BlockPos pos, BlockState state);
    }

    /** Stand-in for BlockEntityType.Builder: collects the valid blocks (block entities are made by EntityBlock.newBlockEntity). */
    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> validBlocks;

        private Builder(Set<Block> validBlocks) {
            this.validBlocks = validBlocks;
        }

        /** of(factory, blocks...): a builder for a type valid for the blocks; the level creates instances through the block, so the factory is not kept. */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // Set.of throws on a block listed twice; Minecraft's ImmutableSet.copyOf keeps one of
            // each instead.
            return new Builder<>(Set.of(validBlocks));
        }

        /** build(dataFixerType): the type; the data-fixer argument (null in the mod) is ignored. */
        public BlockEntityType<T> m_58966_(Object dataFixerType) {
            return new BlockEntityType<>(validBlocks);
        }
    }
}
