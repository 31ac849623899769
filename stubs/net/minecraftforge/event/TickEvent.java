// Stand-in for Forge's TickEvent: START/END tick events posted on MinecraftForge.EVENT_BUS by the server and its levels.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    /** Whether the event comes before (START) or after (END) the tick's work. */
    public enum Phase {
        START,
        END
    }

    /** The phase of this tick event. */
    public final Phase phase;

    /** Base constructor storing the phase. */
    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    /** Posted by MinecraftServer.tickServer() around each server tick. */
    public static class ServerTickEvent extends TickEvent {
        /** The ticking server. */
        public final MinecraftServer server;

        /** Creates the event for one phase of a server tick. */
        public ServerTickEvent(Phase phase, MinecraftServer server) {
            super(phase);
            this.server = server;
        }
    }

    /** Posted by ServerLevel.tickLevel() around each level tick. */
    public static class LevelTickEvent extends TickEvent {
        /** The ticking level. */
        public final Level level;

        /** Creates the event for one phase of a level tick. */
        public LevelTickEvent(Phase phase, Level level) {
            super(phase);
            this.level = level;
        }
    }
}
