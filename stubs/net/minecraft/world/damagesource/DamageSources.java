// Stand-in for Minecraft 1.20.1's DamageSources: the level's factory of common damage sources, resolved from the damage type registry.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    /** Vanilla damage type ids this factory hands out (DamageType.loadAll registers them). */
    static final String[] BUILT_IN = {"generic", "on_fire", "explosion", "player_explosion"};

    private final RegistryAccess access;

    /** Damage sources backed by the damage types of the registry access. */
    public DamageSources(RegistryAccess access) {
        this.access = access;
    }

    /** A source of the vanilla type minecraft:<id>, looked up in the registry when asked. */
    private DamageSource source(String id, @Nullable Entity direct, @Nullable Entity causing) {
        Registry<DamageType> registry = this.access.m_175515_(Registries.f_268580_);
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("minecraft", id));
        return new DamageSource(registry.m_246971_(key), direct, causing);
    }

    /** generic: minecraft:generic, no entity. */
    public DamageSource m_269264_() { return this.source("generic", null, null); }

    /** onFire: minecraft:on_fire (burning), no entity. */
    public DamageSource m_269549_() { return this.source("on_fire", null, null); }

    /** explosion(Explosion): damage of an explosion, credited to its source entity. */
    public DamageSource m_269093_(@Nullable Explosion explosion) {
        // The same entity is passed as both direct and causing, where the real method passes the
        // explosion's direct and indirect source entities.
        Entity source = explosion == null ? null : explosion.getSourceEntity();
        return this.m_269104_(source, source);
    }

    /** explosion(direct, causing): minecraft:player_explosion when both are known, else minecraft:explosion. */
    public DamageSource m_269104_(@Nullable Entity direct, @Nullable Entity causing) {
        return this.source(direct != null && causing != null ? "player_explosion" : "explosion", direct, causing);
    }
}
