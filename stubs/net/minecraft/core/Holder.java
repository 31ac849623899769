// Stand-in for Minecraft 1.20.1's Holder: a registry entry's value together with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class Holder<T> {
    private final ResourceKey<T> key;
    private final T value;

    /** A holder for a registered value (descriptive). */
    public Holder(ResourceKey<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** The held value (descriptive). */
    public T value() { return value; }

    /** The entry's key (descriptive). */
    public ResourceKey<T> key() { return key; }

    /** "Holder[key]". */
    @Override
    public String toString() { return "Holder[" + key.location() + "]"; }
}
