// Stand-in for Forge's ServerStartingEvent: posted on MinecraftForge.EVENT_BUS when a server starts.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

/**
 * This stub drops the server, unlike Forge, whose event returns it from getServer.
 */
public class ServerStartingEvent extends Event {
    /** Creates the event for the starting server. */
    public ServerStartingEvent(MinecraftServer server) {
    }
}
