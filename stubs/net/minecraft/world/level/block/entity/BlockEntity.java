// Stand-in for Minecraft 1.20.1's BlockEntity: per-position data attached to a block, with NBT save/load hooks.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level: the level holding this block entity; null until the level stores it. */
    @Nullable
    protected Level f_58857_;

    /** A block entity of the type at pos for the block state. */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // Unlike Minecraft, pos and state are not kept. This stub stores only the type.
        this.type = type;
    }

    /** saveAdditional(tag): subclasses write their data; the base writes nothing. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** load(tag): subclasses read their data; the base reads nothing. */
    public void m_142466_(CompoundTag tag) {
    }

    /** Writes this block entity's data into a new tag through saveAdditional (descriptive). */
    public CompoundTag saveToTag() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** The block entity's type (descriptive). */
    public BlockEntityType<?> getType() {
        return type;
    }


    /** Attaches the block entity to its level (descriptive; called by the level). */
    public void setLevel(@Nullable Level level) {
        this.f_58857_ = level;
    }
}
