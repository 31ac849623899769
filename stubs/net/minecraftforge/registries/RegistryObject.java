// Stand-in for Forge's RegistryObject: a handle to a deferred registry entry, filled when its registry event fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered object; throws NullPointerException before registration, as Forge does. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    /** The entry's id (modid:name), used by DeferredRegister. */
    ResourceLocation id() {
        return id;
    }

    /** Filled in by DeferredRegister while its registry event is handled. */
    void set(T value) {
        this.value = value;
    }
}
