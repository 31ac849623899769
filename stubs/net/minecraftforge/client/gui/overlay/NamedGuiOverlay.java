// Stand-in for Forge 47's NamedGuiOverlay: a HUD overlay identified by id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** Descriptive record: the overlay's id. */
public record NamedGuiOverlay(ResourceLocation id) {
}
