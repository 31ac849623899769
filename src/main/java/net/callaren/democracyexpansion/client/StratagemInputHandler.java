package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.network.ModMessages;
import net.callaren.democracyexpansion.network.StratagemSuccessC2SPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Registered on the client event bus only, so this handler never runs on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "democracy_expansion", value = Dist.CLIENT)
public class StratagemInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();

        // Only handle while a player exists and the key is registered
        if (mc.f_91074_ == null || ModKeyBindings.STRATAGEM_KEY == null) {
            return;
        }

        // Check if player is typing in a text field
        if (isTypingInTextField(mc)) {
            return;
        }

        // Check if this is the stratagem key
        if (event.getKey() != ModKeyBindings.STRATAGEM_KEY.getKey().m_84873_()) {
            return;
        }

        // Key press opens the menu
        if (event.getAction() == GLFW.GLFW_PRESS) {
            // Held keys can send repeat actions; only a press opens the screen, and only if it is
            // not already open.
            if (!(mc.f_91080_ instanceof StratagemScreen)) {
                mc.m_91152_(new StratagemScreen());
                if (mc.f_91073_ != null) {
                    mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            ModSounds.STRATAGEM_MENU_OPEN.get(), SoundSource.MASTER, 1.0f, 1.0f);
                }
            }
        }
        // Key release closes the menu and sends the matched stratagem, if any
        else if (event.getAction() == GLFW.GLFW_RELEASE) {
            if (mc.f_91080_ instanceof StratagemScreen) {
                StratagemScreen stratagemScreen = (StratagemScreen) mc.f_91080_;
                // Match state and id are read before the screen closes, since they live on the
                // screen.
                boolean wasFullMatch = stratagemScreen.isFullMatchState();
                String stratagemId = stratagemScreen.getMatchedStratagemId();

                // Close the screen
                mc.m_91152_(null);

                // Send the matched stratagem to the server
                if (stratagemId != null) {
                    // A matched id is sent even when the match was not full; the server decides
                    // what happens with it.
                    ModMessages.INSTANCE.sendToServer(new StratagemSuccessC2SPacket(stratagemId));
                }

                // Only play menu close when there was no success (fail/no input)
                if (!wasFullMatch && mc.f_91073_ != null && mc.f_91074_ != null) {
                    mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            ModSounds.STRATAGEM_MENU_CLOSE.get(), SoundSource.MASTER, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Checks if the player is currently typing in a text input field.
     */
    private static boolean isTypingInTextField(Minecraft mc) {
        Screen currentScreen = mc.f_91080_;
        if (currentScreen == null) {
            return false;
        }

        // Check if focused widget is a text input
        if (currentScreen.m_7222_() instanceof EditBox) {
            return true;
        }

        return false;
    }
}
