// Stand-in for Minecraft 1.20.1's Items: the vanilla item constants the host needs, registered in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** minecraft:air, the item of an empty stack. */
    public static final Item AIR = register("air", new Item(new Item.Properties()));

    /** Registers a vanilla item under minecraft:<id>. */
    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), item);
        return item;
    }
}
