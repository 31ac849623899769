// Stand-in for Minecraft 1.20.1's Block: a block type with a default state and the entity-inside hook.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private final BlockState defaultState;

    /** A block with the given properties; its default state holds defaultPropertyValues(). */
    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, defaultPropertyValues());
    }

    /** The block's properties and their default values; none for a plain block (descriptive, overridden by LightBlock). */
    protected Map<Property<?>, Comparable<?>> defaultPropertyValues() {
        return Map.of();
    }

    /** defaultBlockState(): the state with every property at its default. */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** Called by the level each tick for every entity whose box overlaps this block (descriptive hook; does nothing here). */
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** "Block{namespace:path}" from the Forge block registry, or the class name before registration. */
    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
    }
}
