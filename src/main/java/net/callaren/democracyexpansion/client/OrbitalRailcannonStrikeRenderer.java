/*
 * Gives the railcannon strike entity a renderer that draws no geometry: m_7392_ is empty. The
 * targeting beam is built separately by OrbitalRailcannonStrikeBeamRenderer from this entity's
 * position and ground aim. m_5478_ still returns a fixed barrier texture.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/** Targeting beam is drawn by {@link OrbitalRailcannonStrikeBeamRenderer}; this entity does not draw a mesh. */
public class OrbitalRailcannonStrikeRenderer extends EntityRenderer<OrbitalRailcannonStrikeEntity> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/barrier.png");

	public OrbitalRailcannonStrikeRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(OrbitalRailcannonStrikeEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Intentionally empty — beam drawn in OrbitalRailcannonStrikeBeamRenderer
	}

	@Override
	@NotNull
	public ResourceLocation m_5478_(@NotNull OrbitalRailcannonStrikeEntity entity) {
		// Returns the same location for every entity, whatever its state.
		return TEXTURE;
	}
}
