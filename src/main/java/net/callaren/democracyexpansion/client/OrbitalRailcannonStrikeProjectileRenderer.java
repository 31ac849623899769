/*
 * Draws the railcannon round as a block state rendered through the context's BlockRenderDispatcher
 * instead of through a model file. The block is shrunk to BULLET_SCALE and drawn at FULL_LIGHT.
 * The scale and offset are applied between paired poseStack calls, so they stay off the stack
 * after the draw.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeProjectileEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/** Renders the railcannon round as a scaled-down block. */
public class OrbitalRailcannonStrikeProjectileRenderer extends EntityRenderer<OrbitalRailcannonStrikeProjectileEntity> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/barrier.png");
	private static final int FULL_LIGHT = 15728880;
	/**
	 * Built once from the default state of Blocks.f_50504_; changing the block here changes the
	 * look of every round.
	 */
	private static final BlockState BULLET_VISUAL = Blocks.f_50504_.m_49966_();
	/** Scale of the rendered block; the entity hitbox stays independent. */
	private static final float BULLET_SCALE = 0.12F;

	private final BlockRenderDispatcher blockRenderer;

	public OrbitalRailcannonStrikeProjectileRenderer(EntityRendererProvider.Context context) {
		super(context);
		// The dispatcher is taken from the renderer context once at construction and reused every
		// frame.
		this.blockRenderer = context.m_234597_();
	}

	@Override
	public void m_7392_(OrbitalRailcannonStrikeProjectileEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.m_85836_();
		float s = BULLET_SCALE;
		// Scaling comes first, so the later -0.5 shift is in scaled units. It moves the mesh 0.5 *
		// 0.12 = 0.06 blocks, half of the drawn width.
		poseStack.m_85841_(s, s, s);
		// Center the 1×1×1 block mesh horizontally on the entity origin.
		poseStack.m_85837_(-0.5, 0.0, -0.5);
		// FULL_LIGHT stands in for packedLight, so the round's brightness does not depend on where
		// it is.
		blockRenderer.m_110912_(BULLET_VISUAL, poseStack, buffer, FULL_LIGHT, OverlayTexture.f_118083_);
		poseStack.m_85849_();
	}

	@Override
	@NotNull
	public ResourceLocation m_5478_(@NotNull OrbitalRailcannonStrikeProjectileEntity entity) {
		return TEXTURE;
	}
}
