// Stand-in for Forge's AddReloadListenerEvent: data-reload hook on the FORGE bus (the stand-in has no data packs to reload).
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    /** Creates the event; the stand-in host posts it when it would reload server data. */
    public AddReloadListenerEvent() {
    }
}
