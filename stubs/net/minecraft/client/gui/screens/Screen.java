// Stand-in for Minecraft 1.20.1's Screen: a GUI screen with a title, size, key handling and a focused element.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen implements GuiEventListener {

    /** minecraft: the game, set when the screen is opened. */
    protected Minecraft f_96541_;
    /** font: the game's font, set when the screen is opened. */
    protected Font f_96547_;
    /** Descriptive: GUI-scaled width, set when the screen is opened. */
    public int width;
    /** Descriptive: GUI-scaled height, set when the screen is opened. */
    public int height;
    /** The focused element, or null. */
    private GuiEventListener focused;

    /** Creates a screen with this title (the stand-in draws no title). */
    protected Screen(Component title) {
    }

    /** Descriptive: called by Minecraft.setScreen; stores the game, font and size, then runs init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.width = width;
        this.height = height;
        m_7856_();
    }

    /** init: hook for subclasses; the base screen has no widgets to add. */
    protected void m_7856_() {
    }

    /** keyPressed: Escape closes the screen; other keys are not handled (false). */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes; Minecraft first checks shouldCloseOnEsc, and also handles Tab and
        // arrow navigation.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    /** render: the base screen has no widgets, so draws nothing. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** isPauseScreen: true by default. */
    public boolean m_7043_() {
        return true;
    }

    /** getFocused: the focused element, or null. */
    public GuiEventListener m_7222_() {
        return focused;
    }

    /** Descriptive: sets the focused element (null for none). */
    public void setFocused(GuiEventListener listener) {
        this.focused = listener;
    }

    /** Descriptive: closes this screen (Minecraft.setScreen(null)). */
    public void onClose() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    /** Descriptive: called by Minecraft.setScreen when this screen is replaced; nothing to release. */
    public void removed() {
    }
}
