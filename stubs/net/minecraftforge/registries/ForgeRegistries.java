// Stand-in for Forge's ForgeRegistries: the game-object registries, filled by vanilla constants and the mod's DeferredRegisters.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Keeps one insertion-ordered, map-backed registry per kind of game object as static constants.
 * forKey looks up registry keys by identity: the one key put in the static block gives MENU_TYPES,
 * and any other key gets a new empty registry that is made on its first request and kept.
 * Registering a repeated key throws IllegalStateException.
 */
public class ForgeRegistries {
    /** Items. */
    public static final IForgeRegistry<Item> ITEMS = new SimpleRegistry<>("items");
    /** Blocks. */
    public static final IForgeRegistry<Block> BLOCKS = new SimpleRegistry<>("blocks");
    /** Entity types. */
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new SimpleRegistry<>("entity_types");
    /** Block entity types. */
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new SimpleRegistry<>("block_entity_types");
    /** Sound events. */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new SimpleRegistry<>("sound_events");
    /** Mob effects. */
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new SimpleRegistry<>("mob_effects");
    /** Menu types. */
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new SimpleRegistry<>("menu_types");

    /** Registries reached through a vanilla registry key (DeferredRegister.create(ResourceKey, modid)), created on first use. */
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new IdentityHashMap<>();

    static {
        BY_KEY.put(Registries.f_256798_, MENU_TYPES);
    }

    /** Descriptive: the registry behind a vanilla registry key (menus map to MENU_TYPES; e.g. creative tabs get their own). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> IForgeRegistry<T> forKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_KEY.computeIfAbsent(key, k -> new SimpleRegistry<>(String.valueOf(k)));
    }

    /** Insertion-ordered map-backed registry. */
    private static final class SimpleRegistry<V> implements IForgeRegistry<V> {
        private final String name;
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

        SimpleRegistry(String name) {
            this.name = name;
        }

        @Override
        public synchronized void register(ResourceLocation key, V value) {
            if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration of " + key + " in registry " + name);
            byKey.put(key, value);
            keys.put(value, key);
        }

        @Override
        @Nullable
        public synchronized V getValue(ResourceLocation key) {
            return byKey.get(key);
        }

        @Override
        @Nullable
        public synchronized ResourceLocation getKey(V value) {
            return keys.get(value);
        }

        @Override
        public synchronized boolean containsKey(ResourceLocation key) {
            return byKey.containsKey(key);
        }

        @Override
        public synchronized Collection<V> getValues() {
            return Collections.unmodifiableCollection(new java.util.ArrayList<>(byKey.values()));
        }

        @Override
        public String toString() {
            return "ForgeRegistry[" + name + "]";
        }
    }
}
