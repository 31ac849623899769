package net.callaren.democracyexpansion.block;

import net.callaren.democracyexpansion.ModBlockEntities;
import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Burning napalm left by lasers, barrage shells and eagle napalm. The block entity keeps the burn
 * time, owner and the entities it set alight; the block only hands it entities and ticks.
 */
public class NapalmFireBlock extends Block implements EntityBlock {
    public NapalmFireBlock() {
        // Without collision, entities can stand inside the fire cell and entityInside reaches
        // them.
        super(BlockBehaviour.Properties.of().noCollission());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NapalmFireBlockEntity(pos, state);
    }

    /** Ticks on the server only; the client keeps no fire state. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Other block entity types get no ticker, which also keeps the cast below from failing.
        if (level.f_46443_ || type != ModBlockEntities.NAPALM_FIRE_BE.get()) return null;
        return (lvl, pos, st, be) -> NapalmFireBlockEntity.serverTick(lvl, pos, st, (NapalmFireBlockEntity) be);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // If there is no block entity here, or it is of another type, the entity is ignored.
        if (level.m_7702_(pos) instanceof NapalmFireBlockEntity fire) {
            fire.onEntityInside(entity);
        }
    }
}
