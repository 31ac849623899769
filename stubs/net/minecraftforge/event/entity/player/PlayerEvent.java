// Stand-in for Forge's PlayerEvent: events about one player (login, logout, tooltips).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    /** Creates the event for a player (may be null for tooltips shown without a player). */
    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    /** The player the event is about. */
    @Override
    public Player getEntity() {
        return player;
    }

    /** Posted when a player joins the server. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        /** Creates the login event. */
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    /** Posted when a player leaves the server. */
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        /** Creates the logout event. */
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }
}
