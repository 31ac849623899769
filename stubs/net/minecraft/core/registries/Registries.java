// Stand-in for Minecraft 1.20.1's Registries: the keys naming the registries the mod refers to.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;

public final class Registries {
    private Registries() {}

    /** DAMAGE_TYPE: minecraft:damage_type (data-driven, filled from damage_type JSON). */
    public static final ResourceKey<Registry<DamageType>> f_268580_ = key("damage_type");
    /** MENU: minecraft:menu. */
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = key("menu");
    /** CREATIVE_MODE_TAB: minecraft:creative_mode_tab. */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
