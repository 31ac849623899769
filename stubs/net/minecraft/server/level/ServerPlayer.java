// Stand-in for Minecraft 1.20.1's ServerPlayer: the server's player entity (integrated game: also the client's player).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Creates a player named name in the level (PlayerList.addPlayer adds it to the level). */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }
}
