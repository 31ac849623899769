// Stand-in for Minecraft 1.20.1's RegistryAccess: the server's set of data-driven registries, looked up by registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /** An access with no registries yet (descriptive). */
    public RegistryAccess() {}

    /** The registry for the key, created empty when absent (descriptive). */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // Creates missing registries; Minecraft's registry(key) returns an empty Optional instead.
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }

    /** registryOrThrow(key): the registry for the key; throws when it was never created. */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }
}
