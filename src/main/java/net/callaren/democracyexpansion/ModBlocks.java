/*
 * Holds the deferred block register for democracy_expansion with one entry, napalm_fire_block,
 * created through NapalmFireBlock's no-argument constructor.
 */
package net.callaren.democracyexpansion;

import net.callaren.democracyexpansion.block.NapalmFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    
    public static final DeferredRegister<Block> BLOCKS = 
        DeferredRegister.create(ForgeRegistries.BLOCKS, "democracy_expansion");
    
    /**
     * ModBlockEntities calls get() on this entry when it builds the napalm fire block entity type.
     */
    public static final RegistryObject<Block> NAPALM_FIRE_BLOCK = BLOCKS.register(
        "napalm_fire_block",
        NapalmFireBlock::new
    );
    
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
