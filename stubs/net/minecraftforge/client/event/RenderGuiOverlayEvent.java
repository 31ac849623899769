// Stand-in for Forge 47's RenderGuiOverlayEvent: posted around each HUD overlay, with the GUI graphics.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {

    /** The overlay being rendered. */
    private final NamedGuiOverlay overlay;
    /** Where to draw. */
    private final GuiGraphics guiGraphics;

    /** Descriptive: an event for this overlay. */
    protected RenderGuiOverlayEvent(NamedGuiOverlay overlay, GuiGraphics guiGraphics) {
        this.overlay = overlay;
        this.guiGraphics = guiGraphics;
    }

    /** getOverlay: the overlay being rendered. */
    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    /** getGuiGraphics: the GUI graphics to draw with. */
    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    /** Posted before an overlay renders; cancelable. */
    public static class Pre extends RenderGuiOverlayEvent {
        /** Descriptive: the event before this overlay. */
        public Pre(NamedGuiOverlay overlay, GuiGraphics guiGraphics) {
            super(overlay, guiGraphics);
        }

        /** Cancelable. */
        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
