// Stand-in for Minecraft 1.20.1's EditBox: a text field widget (only its type matters to the mod).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;

public class EditBox implements GuiEventListener {
}
