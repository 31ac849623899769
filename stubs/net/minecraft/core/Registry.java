// Stand-in for Minecraft 1.20.1's Registry: a keyed map of entries (used for data-driven registries such as damage types).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder<T>> entries = new LinkedHashMap<>();

    /** An empty registry with the given registry key (descriptive). */
    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Adds an entry; a key may be registered only once (descriptive). */
    public Holder<T> register(ResourceKey<T> entryKey, T value) {
        if (entries.containsKey(entryKey)) throw new IllegalStateException("Duplicate registration " + entryKey);
        Holder<T> holder = new Holder<>(entryKey, value);
        entries.put(entryKey, holder);
        return holder;
    }

    /** getHolderOrThrow(key): the entry's holder; throws when the key is missing. */
    public Holder<T> m_246971_(ResourceKey<T> entryKey) {
        Holder<T> holder = entries.get(entryKey);
        if (holder == null) throw new IllegalStateException("Missing key in " + key + ": " + entryKey);
        return holder;
    }
}
