// Stand-in for Forge's IForgeRegistry: a registry of game objects by ResourceLocation (items, blocks, entity types, ...).
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Adds value under key; a key may only be registered once. */
    void register(ResourceLocation key, V value);

    /** The value registered under key, or null. */
    @Nullable
    V getValue(ResourceLocation key);

    /** The key value was registered under, or null. */
    @Nullable
    ResourceLocation getKey(V value);

    /** True when something is registered under key. */
    boolean containsKey(ResourceLocation key);

    /** All values in registration order. */
    Collection<V> getValues();
}
