// Stand-in for Forge 47's ExplosionEvent: posted by an explosion; Detonate carries the entities it is about to hurt.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    /** The explosion. */
    private final Explosion explosion;

    /** Descriptive: an event for this explosion. */
    public ExplosionEvent(Explosion explosion) {
        // This stub keeps no level, unlike Forge's event, which has getLevel.
        this.explosion = explosion;
    }

    /** getExplosion: the explosion that posted the event. */
    public Explosion getExplosion() {
        return explosion;
    }

    /** Posted by explode() once the blocks and entities are collected; entities removed from the list are not hurt. */
    public static class Detonate extends ExplosionEvent {
        /** The entities the explosion will hurt. */
        private final List<Entity> entityList;

        /** Descriptive: the event with the explosion's entity list. */
        public Detonate(Explosion explosion, List<Entity> entityList) {
            super(explosion);
            this.entityList = entityList;
        }

        /** getAffectedEntities: the mutable list of entities the explosion will hurt. */
        public List<Entity> getAffectedEntities() {
            return entityList;
        }
    }
}
