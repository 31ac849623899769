// Stand-in for the host's outside (the player at the keyboard and the game loop): starts the game with the mods, adds players and mobs, presses keys, right-clicks, ticks and renders.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.lwjgl.glfw.GLFW;

public final class Game {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft client = Minecraft.m_91087_();

    private Game() {
        this.server = new MinecraftServer();
        this.level = server.overworld();
        client.f_91073_ = level;
        client.f_91074_ = null;
        client.m_91152_(null);
    }

    /** Loads the mods (once per JVM, as Forge does) and starts a new integrated server with an empty overworld. */
    public static Game start() {
        ModLoader.loadMods();
        return new Game();
    }

    /** Lays a flat stone floor from (x1, y, z1) to (x2, y, z2). */
    public void stoneFloor(int x1, int z1, int x2, int z2, int y) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                level.m_7731_(new BlockPos(x, y, z), Blocks.STONE.m_49966_(), 3);
            }
        }
    }

    /** Joins a player at the position; it becomes the client's player. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.m_6034_(x, y, z);
        server.m_6846_().addPlayer(player);
        client.f_91074_ = player;
        return player;
    }

    /** Spawns a new entity of the type at the position. */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** Logs the player out. */
    public void logout(ServerPlayer player) {
        server.m_6846_().removePlayer(player);
        if (client.f_91074_ == player) client.f_91074_ = null;
    }

    /** Presses a key on the client keyboard (GLFW key code). */
    public void press(int key) {
        client.handleKey(key, GLFW.GLFW_PRESS);
        client.runClientTasks();
    }

    /** Releases a key on the client keyboard. */
    public void release(int key) {
        client.handleKey(key, GLFW.GLFW_RELEASE);
        client.runClientTasks();
    }

    /** Right-click with the item in the hand: the item's use, and the hand takes the stack the use hands back. */
    public InteractionResultHolder<ItemStack> use(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        player.m_21008_(hand, result.getObject());
        return result;
    }

    /** Runs n game ticks: the server tick, then the client's queued work. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // The server and client take turns on one thread here. In the game the integrated
            // server ticks on its own thread.
            server.tickServer();
            client.runClientTasks();
        }
    }

    /** Renders one client frame and reads back its text as lines: texts drawn at the same height joined, top to bottom. */
    public List<String> renderRows() {
        Map<Integer, List<GuiGraphics.DrawnText>> rows = new TreeMap<>();
        for (GuiGraphics.DrawnText text : render().drawnTextEntries()) {
            rows.computeIfAbsent(text.y(), y -> new ArrayList<>()).add(text);
        }
        List<String> lines = new ArrayList<>();
        for (List<GuiGraphics.DrawnText> row : rows.values()) {
            row.sort(Comparator.comparingInt(GuiGraphics.DrawnText::x));
            lines.add(String.join(" ", row.stream().map(GuiGraphics.DrawnText::text).toList()));
        }
        return lines;
    }

    /** Renders one client frame and hands back what it drew. */
    public GuiGraphics render() {
        return client.renderFrame(0.0f);
    }
}
