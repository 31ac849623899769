// Stand-in for Minecraft 1.20.1's ServerLevel: the server's level; adds the server link, players, particles and the level tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    /** A server-side level of the dimension belonging to the server, with a random seeded by seed (descriptive). */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
    }

    /** getServer(): the server running this level. */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** registryAccess(): the server's registries. */
    @Override
    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    /** players(): the server players in this level that are not removed. */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        }
        return players;
    }

    /**
     * sendParticles(player, particle, force, x, y, z, count, dx, dy, dz, speed): nothing is drawn; returns whether the
     * particles would reach the player (in this level and within 512 blocks when forced, 32 otherwise).
     */
    public boolean m_8624_(ServerPlayer player, ParticleOptions particle, boolean force, double x, double y, double z,
                           int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        double range = force ? 512.0 : 32.0;
        // Measures from the player's position; Minecraft measures from the centre of the player's
        // block, so results can differ near the range edge.
        return player.m_20275_(x, y, z) < range * range;
    }

    /**
     * One level tick (descriptive): posts LevelTickEvent START, advances game time, ticks entities (with entityInside
     * for the blocks they overlap), runs block entity tickers, sweeps out removed entities, posts LevelTickEvent END.
     */
    public void tickLevel() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        advanceGameTime();
        tickEntities();
        tickBlockEntities();
        removeRemovedEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
