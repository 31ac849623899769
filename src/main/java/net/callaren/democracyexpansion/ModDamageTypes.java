package net.callaren.democracyexpansion;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/**
 * Centralized access to custom DamageType keys and helpers for creating DamageSources.
 */
public final class ModDamageTypes {
    /**
     * Holds only constants and helpers, so it is never instantiated.
     */
    private ModDamageTypes() {}

    /** JSON-defined damage type key: data/democracy_expansion/damage_type/stratagem.json */
    public static final ResourceKey<DamageType> STRATAGEM =
            ResourceKey.m_135785_(Registries.f_268580_,
                    ResourceLocation.fromNamespaceAndPath("democracy_expansion", "stratagem"));

    /** Convenience accessors for creating DamageSource instances of our damage types. */
    public static final class Sources {
        /**
         * Looks up the damage type from the live registries, because damage types are loaded from
         * data and exist only once a world's registries are available.
         */
        private static Holder<DamageType> getHolder(RegistryAccess access, ResourceKey<DamageType> key) {
            return access.m_175515_(Registries.f_268580_).m_246971_(key);
        }

        /** Scripted damage sourced by stratagems, with an owner for kill attribution. */
        public static DamageSource stratagemFromOwner(RegistryAccess access, Entity owner) {
            // The owner is both the direct and the causing entity, so kills are credited to the
            // owner even when a spawned entity deals the damage.
            return new DamageSource(getHolder(access, STRATAGEM), owner, owner);
        }
    }
}
