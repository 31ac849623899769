// Stand-in for Minecraft 1.20.1's LightBlock: the invisible, passable light source with a light level 0..15.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    /** LEVEL: the emitted light level, 0..15. */
    public static final IntegerProperty f_153657_ = new IntegerProperty("level", 0, 15);

    /** A light block with the given properties. */
    public LightBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Default state has light level 15. */
    @Override
    protected Map<Property<?>, Comparable<?>> defaultPropertyValues() {
        // Minecraft's LightBlock also has a waterlogged property.
        return Map.of(f_153657_, 15);
    }
}
