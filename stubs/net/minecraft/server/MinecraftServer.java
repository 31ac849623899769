// Stand-in for Minecraft 1.20.1's MinecraftServer: the integrated server with one overworld, a player list, registries and a task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    /** Seed of the overworld's random, fixed so runs repeat. */
    private static final long SEED = 0L;

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * Starts the server (descriptive): loads the damage types into the registries, creates the overworld, becomes
     * ServerLifecycleHooks' current server and posts ServerStartingEvent.
     */
    public MinecraftServer() {
        DamageType.loadAll(registryAccess);
        this.overworld = new ServerLevel(this, Level.f_46428_, SEED);
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** getPlayerList(). */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** registryAccess(): the server's registries (damage types loaded). */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** The overworld (descriptive). */
    public ServerLevel overworld() {
        return overworld;
    }

    /** Queues the task to run during the next server tick. */
    public void execute(Runnable task) {
        synchronized (tasks) {
            // Always queues, unlike Minecraft, whose execute runs the task at once when called on
            // the server thread.
            tasks.add(task);
        }
    }

    /**
     * One server tick (descriptive): posts ServerTickEvent START, ticks the overworld, runs the tasks queued before
     * this point (tasks they queue wait for the next tick), posts ServerTickEvent END.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tickLevel();
        int pending;
        synchronized (tasks) {
            pending = tasks.size();
        }
        for (int i = 0; i < pending; i++) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) break;
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
