// Stand-in for Forge's EntityAttributeCreationEvent: posted on the mod bus after the registries are filled.
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    /** Creates the event (the mod adds no attributes, so it carries nothing). */
    public EntityAttributeCreationEvent() {
    }
}
