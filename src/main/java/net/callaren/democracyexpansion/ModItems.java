/*
 * Registers the mod's items: a single stratagem beacon item built with m_41487_(1), and ten
 * StratagemPermissionItem entries. The permission entries share one class and default properties,
 * so they differ only by registry id.
 */
package net.callaren.democracyexpansion;

import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.callaren.democracyexpansion.item.StratagemPermissionItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "democracy_expansion");

    /**
     * One item type serves every stratagem. Which stratagem a stack calls is written on the stack
     * through StratagemBeaconItem.setStratagemType, as ModCreativeTabs does, rather than by a
     * separate registration.
     */
    public static final RegistryObject<Item> STRATAGEM_BEACON = ITEMS.register("stratagem_beacon",
            () -> new StratagemBeaconItem(new Item.Properties().m_41487_(1)));

    /**
     * Each permission id is stratagem_permission_ plus a stratagem id, for example
     * stratagem_permission_orbital_precision for the orbital_precision beacon; keep that pattern
     * when adding one.
     */
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_ORBITAL_PRECISION = ITEMS.register("stratagem_permission_orbital_precision",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_ORBITAL_RAILCANNON_STRIKE = ITEMS.register("stratagem_permission_orbital_railcannon_strike",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_ORBITAL_LASER = ITEMS.register("stratagem_permission_orbital_laser",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_EAGLE_500KG = ITEMS.register("stratagem_permission_eagle_500kg",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_EAGLE_NAPALM = ITEMS.register("stratagem_permission_eagle_napalm",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_EAGLE_CLUSTER = ITEMS.register("stratagem_permission_eagle_cluster",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE = ITEMS.register("stratagem_permission_eagle_airstrike",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_ORBITAL_GAS_STRIKE = ITEMS.register("stratagem_permission_orbital_gas_strike",
            () -> new StratagemPermissionItem(new Item.Properties()));
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_ORBITAL_NAPALM_BARRAGE = ITEMS.register("stratagem_permission_orbital_napalm_barrage",
            () -> new StratagemPermissionItem(new Item.Properties()));
    /**
     * eagle_rearm is the one permission whose suffix has no matching beacon id in ModCreativeTabs.
     */
    public static final RegistryObject<Item> STRATAGEM_PERMISSION_EAGLE_REARM = ITEMS.register("stratagem_permission_eagle_rearm",
            () -> new StratagemPermissionItem(new Item.Properties()));

    /**
     * Call with the mod event bus; ModCreativeTabs reads these entries when it builds its
     * contents.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
