// Stand-in for Forge's LivingEvent: events about one living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends Event {
    private final LivingEntity entity;

    /** Creates the event for an entity. */
    public LivingEvent(LivingEntity entity) {
        this.entity = entity;
    }

    /** The entity the event is about. */
    public LivingEntity getEntity() {
        return entity;
    }

    /** Posted by LivingEntity's tick on MinecraftForge.EVENT_BUS; canceling it skips that entity's tick. */
    public static class LivingTickEvent extends LivingEvent {
        /** Creates the tick event for an entity. */
        public LivingTickEvent(LivingEntity entity) {
            super(entity);
        }

        /** The tick can be canceled. */
        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
