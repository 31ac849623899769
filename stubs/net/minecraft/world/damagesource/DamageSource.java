// Stand-in for Minecraft 1.20.1's DamageSource: a damage type plus the direct and the causing (credited) entity.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;

    /** Damage of a type, dealt by directEntity (e.g. a projectile) on behalf of causingEntity (who gets the credit). */
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        // The direct entity is dropped here; the real class keeps it and returns it from
        // getDirectEntity.
        this.causingEntity = causingEntity;
    }

    /** Damage of a type dealt directly by an entity (which is also the cause). */
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    /** Damage of a type with no entity involved. */
    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** The damage type's registry holder. */
    public Holder<DamageType> typeHolder() { return this.type; }

    /** The entity credited with the damage, or null. */
    @Nullable
    public Entity getCausingEntity() { return this.causingEntity; }
}
