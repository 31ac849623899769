// Stand-in for Minecraft 1.20.1's PlayerList: the server's connected players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** An empty player list (descriptive; made by MinecraftServer). */
    public PlayerList() {
    }

    /** getPlayer(uuid): the connected player with the UUID, or null. */
    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    /** getPlayers(): the connected players, in join order (read-only view). */
    public List<ServerPlayer> m_11314_() {
        // Read-only here; Minecraft returns its own modifiable list.
        return Collections.unmodifiableList(players);
    }

    /** Connects the player: lists it, adds it to its level and posts PlayerLoggedInEvent, as Forge does on join (descriptive). */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Disconnects the player: posts PlayerLoggedOutEvent, discards the player from its level and unlists it (descriptive). */
    public void removePlayer(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Minecraft removes with UNLOADED_WITH_PLAYER, not by discarding.
        player.m_146870_();
        players.remove(player);
    }
}
