// Stand-in for Minecraft 1.20.1's GuiEventListener: something on a screen that can take focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
