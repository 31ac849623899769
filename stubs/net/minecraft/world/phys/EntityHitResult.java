// Stand-in for Minecraft 1.20.1's EntityHitResult: a hit on an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** A hit on the entity at the given point. */
    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    /** ENTITY. */
    @Override
    public Type m_6662_() { return Type.ENTITY; }

    /** getEntity(): the entity hit. */
    public Entity m_82443_() { return entity; }
}
