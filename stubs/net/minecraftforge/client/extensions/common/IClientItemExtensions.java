// Stand-in for Forge 47's IClientItemExtensions: an item's client-side render hooks, obtained from Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {

    /** getCustomRenderer: the item's renderer; by default one that draws nothing. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return ClientItemExtensionsCache.PLAIN_RENDERER;
    }

    /** of(ItemStack): the extensions of the stack's item. */
    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    /** of(Item): the extensions the item gives in initializeClient (asked once per item), or the defaults. */
    static IClientItemExtensions of(Item item) {
        synchronized (ClientItemExtensionsCache.BY_ITEM) {
            // Forge calls initializeClient in the Item constructor; this stub calls it on the
            // first lookup instead.
            return ClientItemExtensionsCache.BY_ITEM.computeIfAbsent(item, i -> {
                IClientItemExtensions[] given = new IClientItemExtensions[1];
                i.initializeClient(ext -> given[0] = ext);
                return given[0] != null ? given[0] : ClientItemExtensionsCache.DEFAULT;
            });
        }
    }
}

/** The extensions already asked for, per item, and the defaults. */
final class ClientItemExtensionsCache {
    /** Extensions per item. */
    static final Map<Item, IClientItemExtensions> BY_ITEM = new WeakHashMap<>();
    /** Extensions of items that give none. */
    static final IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    /** The renderer that draws nothing. */
    static final BlockEntityWithoutLevelRenderer PLAIN_RENDERER = new BlockEntityWithoutLevelRenderer();
}
