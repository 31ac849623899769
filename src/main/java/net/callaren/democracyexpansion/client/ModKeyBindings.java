/*
 * Creates and registers the mod's five key mappings when Forge fires RegisterKeyMappingsEvent on
 * the mod event bus, on the client side only. The mappings are exposed through public static
 * fields that stay null until that event has run, so other client code may read them only
 * afterwards. All five share one category key. Each has its own translation key and a GLFW default
 * key that players can rebind.
 */
package net.callaren.democracyexpansion.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "democracy_expansion", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModKeyBindings {

    /**
     * Defaults to left Alt. The arrow-key mappings below are separate entries, so each direction
     * can be rebound on its own.
     */
    public static KeyMapping STRATAGEM_KEY;
    public static KeyMapping STRATAGEM_UP;
    public static KeyMapping STRATAGEM_DOWN;
    public static KeyMapping STRATAGEM_LEFT;
    public static KeyMapping STRATAGEM_RIGHT;

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        // Each mapping must be assigned before it is registered; a field that is assigned but
        // never registered is left out of the key settings.
        STRATAGEM_KEY = new KeyMapping("key.democracy_expansion.stratagem", GLFW.GLFW_KEY_LEFT_ALT, "key.categories.democracy_expansion");
        event.register(STRATAGEM_KEY);

        // Arrow keys for directional input
        STRATAGEM_UP    = new KeyMapping("key.democracy_expansion.stratagem_up",    GLFW.GLFW_KEY_UP,    "key.categories.democracy_expansion");
        event.register(STRATAGEM_UP);

        STRATAGEM_DOWN  = new KeyMapping("key.democracy_expansion.stratagem_down",  GLFW.GLFW_KEY_DOWN,  "key.categories.democracy_expansion");
        event.register(STRATAGEM_DOWN);

        STRATAGEM_LEFT  = new KeyMapping("key.democracy_expansion.stratagem_left",  GLFW.GLFW_KEY_LEFT,  "key.categories.democracy_expansion");
        event.register(STRATAGEM_LEFT);

        STRATAGEM_RIGHT = new KeyMapping("key.democracy_expansion.stratagem_right", GLFW.GLFW_KEY_RIGHT, "key.categories.democracy_expansion");
        event.register(STRATAGEM_RIGHT);
    }
}
