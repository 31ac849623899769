// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the mod and the host use, registered in ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR: minecraft:air, what every unset position holds. */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.of().air()));
    /** minecraft:stone, a plain solid block for floors (descriptive; the mod does not read it). */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    /** LIGHT: minecraft:light, a passable, replaceable LightBlock with a level property. */
    public static final Block f_152480_ = register("light",
            new LightBlock(BlockBehaviour.Properties.of().noCollission().replaceable()));
    /** The solid block whose state the railcannon round is drawn as (registered as minecraft:black_concrete). */
    public static final Block f_50504_ = register("black_concrete", new Block(BlockBehaviour.Properties.of()));

    private Blocks() {
    }

    /** Registers the block under minecraft:id and returns it. */
    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), block);
        return block;
    }
}
