// Stand-in for Forge's ServerLifecycleHooks: remembers the running (integrated) server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    /** The running server, or null before one was created. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by MinecraftServer's constructor (and on shutdown with null). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
