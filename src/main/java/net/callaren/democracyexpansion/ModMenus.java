/*
 * Creates a menu type register for democracy_expansion that holds no entries, so register attaches
 * it to the bus without adding any menu type.
 */
package net.callaren.democracyexpansion;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.f_256798_, "democracy_expansion");

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
