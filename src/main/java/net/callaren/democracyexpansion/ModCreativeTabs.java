/*
 * Registers one creative tab whose icon is a STRATAGEM_BEACON stack with no stratagem type set.
 * Its contents are nine beacon stacks, each tagged with a stratagem id, followed by nine
 * permission items. The content lambda reads ModItems entries only when the tab's items are built,
 * so ModItems must be registered by then.
 */
package net.callaren.democracyexpansion;

import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "democracy_expansion");

    /**
     * The title is a translation key looked up in the language files, not literal text.
     */
    public static final RegistryObject<CreativeModeTab> DEMOCRACY_EXPANSION_TAB = CREATIVE_TABS.register("democracy_expansion",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.democracy_expansion.creative_tab"))
                    .m_257737_(() -> new ItemStack(ModItems.STRATAGEM_BEACON.get()))
                    .m_257501_((params, output) -> {
                        // Orbital
                        output.m_246342_(beaconStack("orbital_precision"));
                        // Entries show in the order they are added, so reordering these calls
                        // reorders the tab.
                        output.m_246342_(beaconStack("orbital_railcannon_strike"));
                        output.m_246342_(beaconStack("orbital_laser"));
                        output.m_246342_(beaconStack("orbital_gas_strike"));
                        output.m_246342_(beaconStack("orbital_napalm_barrage"));

                        // Eagle
                        output.m_246342_(beaconStack("eagle_500kg"));
                        output.m_246342_(beaconStack("eagle_napalm"));
                        output.m_246342_(beaconStack("eagle_cluster"));
                        output.m_246342_(beaconStack("eagle_airstrike"));

                        // Permissions
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get());
                        // Permissions are added by item with no type written on them, unlike the
                        // beacon stacks above.
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_ORBITAL_RAILCANNON_STRIKE.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_ORBITAL_GAS_STRIKE.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_ORBITAL_NAPALM_BARRAGE.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_EAGLE_NAPALM.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER.get());
                        output.m_246326_(ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE.get());
                    })
                    .m_257652_());

    /**
     * Makes a new stack on each call, so the type written by setStratagemType belongs to that
     * stack alone. For example, beaconStack("eagle_napalm") yields one beacon carrying
     * eagle_napalm.
     */
    private static ItemStack beaconStack(String stratagemId) {
        ItemStack stack = new ItemStack(ModItems.STRATAGEM_BEACON.get());
        StratagemBeaconItem.setStratagemType(stack, stratagemId);
        return stack;
    }

    /**
     * Call with the mod event bus, or the tab is never created.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_TABS.register(eventBus);
    }
}
