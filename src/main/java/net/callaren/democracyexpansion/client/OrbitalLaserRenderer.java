/*
 * Entity renderer for OrbitalLaserEntity that draws nothing itself; the visible beam comes from
 * OrbitalLaserBeamRenderer's level-render hook instead. It gives the entity a renderer and
 * supplies a fixed texture through m_5478_.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.callaren.democracyexpansion.entity.OrbitalLaserEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class OrbitalLaserRenderer extends EntityRenderer<OrbitalLaserEntity> {

	// Use a vanilla texture as a placeholder.
	// The beam effect is drawn entirely by OrbitalLaserBeamRenderer.
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/barrier.png");

	public OrbitalLaserRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(OrbitalLaserEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Intentionally empty — beam drawn in OrbitalLaserBeamRenderer
	}

	@Override
	@NotNull
	public ResourceLocation m_5478_(@NotNull OrbitalLaserEntity entity) {
		// Returns the same barrier texture for every entity, whatever its state.
		return TEXTURE;
	}
}
