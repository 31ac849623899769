/*
 * Declares the mod's block entity types in a Forge deferred register. Its one entry, napalm_fire,
 * is built for ModBlocks.NAPALM_FIRE_BLOCK, whose get() is called inside the supplier. That block
 * must therefore already be registered when this type is built.
 */
package net.callaren.democracyexpansion;

import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = 
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "democracy_expansion");
    
    // Napalm fire block entity
    public static final RegistryObject<BlockEntityType<NapalmFireBlockEntity>> NAPALM_FIRE_BE = BLOCK_ENTITIES.register(
        "napalm_fire",
        () -> BlockEntityType.Builder.m_155273_(NapalmFireBlockEntity::new, ModBlocks.NAPALM_FIRE_BLOCK.get()).m_58966_(null)
    );
    
    /**
     * Call with the mod event bus during setup, or NAPALM_FIRE_BE never resolves.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
