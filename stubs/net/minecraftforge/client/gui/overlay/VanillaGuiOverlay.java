// Stand-in for Forge 47's VanillaGuiOverlay: the vanilla HUD overlays (only the one the mod hooks).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /** The vignette, the first vanilla overlay. */
    VIGNETTE("vignette");

    /** The overlay with its id. */
    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", id));
    }

    /** type: the named overlay. */
    public NamedGuiOverlay type() {
        return type;
    }
}
