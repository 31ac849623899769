// Stand-in for Minecraft 1.20.1's Minecraft: the client of the integrated game (player, level, screen, keys, frames, task queue).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

public class Minecraft {

    /** Packed light with block and sky light 15. */
    private static final int FULL_BRIGHT = 15728880;
    /** Eye height of a standing player, for the camera. */
    private static final double PLAYER_EYE_HEIGHT = 1.62;
    /** The one client. */
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: the local player (the integrated server's own player), or null. */
    public Player f_91074_;
    /** level: the level the player is in (the integrated server's own level), or null. */
    public Level f_91073_;
    /** screen: the open screen, or null. */
    public Screen f_91080_;
    /** options: the game options. */
    public final Options f_91066_ = new Options();
    /** font: the game font. */
    public final Font f_91062_ = new Font();
    /** gameRenderer: camera and projection. */
    public final GameRenderer f_91063_ = new GameRenderer(this);

    /** The window: 854x480 pixels, GUI scale 2. */
    private final Window window = new Window(854, 480, 2);
    /** The connection to the integrated server. */
    private final ClientPacketListener connection = new ClientPacketListener();
    /** Client task queue. */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** Keys currently held, for modifier bits. */
    private final Set<Integer> heldKeys = new HashSet<>();
    /** The block renderer given to entity renderers. */
    private final BlockRenderDispatcher blockRenderDispatcher = new BlockRenderDispatcher();
    /** Entity renderers built so far, with the provider each was built from. */
    private final Map<EntityType<?>, Map.Entry<EntityRendererProvider<?>, EntityRenderer<?>>> renderers = new HashMap<>();
    /** What the last frame rendered (entity renderers, GeckoLib models, items), in order. */
    private final List<String> renderedThisFrame = new ArrayList<>();

    private Minecraft() {
    }

    /** getInstance: the client. */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getWindow: the game window. */
    public Window m_91268_() {
        return window;
    }

    /** getConnection: the connection while a player is in the game, else null. */
    public ClientPacketListener m_91403_() {
        return f_91074_ != null ? connection : null;
    }

    /** setScreen: tells the old screen it is removed, then opens the new one (init with the GUI-scaled size); null closes. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.removed();
        }
        // Null just closes here; Minecraft opens the title screen instead when no level is loaded.
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Descriptive: queues a task for the client thread (run by runClientTasks). */
    public void execute(Runnable task) {
        // Always queues; Minecraft runs the task at once when called on the client thread outside
        // another task.
        tasks.add(task);
    }

    /** Descriptive: runs queued client tasks, including ones they queue, until the queue is empty. */
    public void runClientTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * Descriptive: a keyboard key event (GLFW key and action). Posts
     * InputEvent.Key on the Forge bus, then on press or repeat gives the key to the open screen's keyPressed.
     * The scan code is 0; modifier bits come from the modifier keys held before this event.
     */
    public void handleKey(int key, int action) {
        int scanCode = 0;
        int modifiers = heldModifiers();
        if (action == GLFW.GLFW_RELEASE) {
            heldKeys.remove(key);
        } else {
            heldKeys.add(key);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, action));
        if (f_91080_ != null && (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_REPEAT)) {
            f_91080_.m_7933_(key, scanCode, modifiers);
        }
    }

    /** GLFW modifier bits of the held keys. */
    private int heldModifiers() {
        int mods = 0;
        if (heldKeys.contains(GLFW.GLFW_KEY_LEFT_SHIFT) || heldKeys.contains(GLFW.GLFW_KEY_RIGHT_SHIFT)) mods |= GLFW.GLFW_MOD_SHIFT;
        if (heldKeys.contains(GLFW.GLFW_KEY_LEFT_CONTROL) || heldKeys.contains(GLFW.GLFW_KEY_RIGHT_CONTROL)) mods |= GLFW.GLFW_MOD_CONTROL;
        if (heldKeys.contains(GLFW.GLFW_KEY_LEFT_ALT) || heldKeys.contains(GLFW.GLFW_KEY_RIGHT_ALT)) mods |= GLFW.GLFW_MOD_ALT;
        if (heldKeys.contains(GLFW.GLFW_KEY_LEFT_SUPER) || heldKeys.contains(GLFW.GLFW_KEY_RIGHT_SUPER)) mods |= GLFW.GLFW_MOD_SUPER;
        return mods;
    }

    /**
     * Descriptive: renders one frame. With a player and level: places the camera at the player's eyes looking along
     * the player's look angle, posts RenderLevelStageEvent AFTER_TRANSLUCENT_BLOCKS, runs the registered entity
     * renderer of each entity in the view frustum, renders the player's held items, and posts
     * RenderGuiOverlayEvent.Pre for the HUD. Then renders the open screen. Returns the GUI graphics, whose drawn text
     * can be read back.
     */
    public GuiGraphics renderFrame(float partialTick) {
        renderedThisFrame.clear();
        GuiGraphics graphics = new GuiGraphics();
        if (f_91074_ != null && f_91073_ != null) {
            renderLevel(partialTick);
            // One Pre event, for the vignette only; Forge posts one for each HUD overlay.
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(VanillaGuiOverlay.VIGNETTE.type(), graphics));
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, partialTick);
        }
        return graphics;
    }

    /** The level part of a frame. */
    private void renderLevel(float partialTick) {
        Player player = f_91074_;
        Vec3 look = player.m_20154_();
        float yRot = (float) Math.toDegrees(Math.atan2(-look.f_82479_, look.f_82481_));
        float xRot = (float) Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, -look.f_82480_))));
        Camera camera = f_91063_.m_109153_();
        camera.setup(new Vec3(player.m_20185_(), player.m_20186_() + PLAYER_EYE_HEIGHT, player.m_20189_()));
        Vec3 cam = camera.m_90583_();

        // The level pose holds the camera rotation only; positions are made camera-relative.
        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(xRot)));
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(yRot + 180.0f)));
        Matrix4f projection = f_91063_.projectionMatrix(f_91066_.fov());
        Frustum frustum = new Frustum(poseStack.m_85850_().m_252922_(), projection);
        frustum.setCameraPosition(cam.f_82479_, cam.f_82480_, cam.f_82481_);
        MultiBufferSource buffers = new MultiBufferSource() {
        };

        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, projection, camera));
        checkPoseStackClear(poseStack);

        for (Entity entity : new ArrayList<>(f_91073_.allEntities())) {
            if (entity == player || entity.m_213877_()) {
                continue;
            }
            EntityRenderer<Entity> renderer = rendererFor(entity.m_6095_());
            if (renderer == null || !renderer.m_5523_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) {
                continue;
            }
            noteRendered("entity " + ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()) + " " + renderer.getClass().getSimpleName());
            poseStack.m_85836_();
            poseStack.m_85837_(entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_, entity.m_20189_() - cam.f_82481_);
            // The stand-in has no interpolated yaw to pass; the mod's renderers do not read it.
            renderer.m_7392_(entity, 0.0f, partialTick, poseStack, buffers, FULL_BRIGHT);
            poseStack.m_85849_();
            checkPoseStackClear(poseStack);
        }

        // First-person held items (right main arm).
        PoseStack handPose = new PoseStack();
        ItemRenderer.renderStatic(player.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, handPose, buffers, FULL_BRIGHT);
        ItemRenderer.renderStatic(player.m_21206_(), ItemDisplayContext.FIRST_PERSON_LEFT_HAND, handPose, buffers, FULL_BRIGHT);
        checkPoseStackClear(handPose);
    }

    /** Fails like the real level renderer when render code left pushes unpopped. */
    private static void checkPoseStackClear(PoseStack poseStack) {
        if (!poseStack.isClear()) {
            throw new IllegalStateException("Pose stack not empty");
        }
    }

    /** The renderer for an entity type, built from its registered provider (rebuilt if the provider changed); null if none. */
    @SuppressWarnings("unchecked")
    private EntityRenderer<Entity> rendererFor(EntityType<?> type) {
        EntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.providers().get(type);
        if (provider == null) {
            return null;
        }
        Map.Entry<EntityRendererProvider<?>, EntityRenderer<?>> built = renderers.get(type);
        if (built == null || built.getKey() != provider) {
            EntityRenderer<?> renderer = provider.create(new EntityRendererProvider.Context(blockRenderDispatcher));
            built = Map.entry(provider, renderer);
            renderers.put(type, built);
        }
        return (EntityRenderer<Entity>) built.getValue();
    }

    /** Descriptive: adds a line to the current frame's render log (called by renderers). */
    public void noteRendered(String what) {
        renderedThisFrame.add(what);
    }

    /** Descriptive: what the last frame rendered: "entity <type> <renderer>", "geo <model> <texture> <animation>", "item <item> <context>", "draw <texture>" (Tesselator batches). */
    public List<String> renderedThisFrame() {
        return Collections.unmodifiableList(renderedThisFrame);
    }

    /** Descriptive: sounds the client has heard: those played in its level (the integrated server's level). */
    public List<String> playedSounds() {
        return f_91073_ != null ? f_91073_.playedSounds() : List.of();
    }
}
