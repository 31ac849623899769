// Stand-in for Forge 47's RegisterKeyMappingsEvent: mod-bus event where mods register key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {

    /** register: adds the mapping to KeyMapping's table of all mappings. */
    public void register(KeyMapping mapping) {
        KeyMapping.addMapping(mapping);
    }
}
