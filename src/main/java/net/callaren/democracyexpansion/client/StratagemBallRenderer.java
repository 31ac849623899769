/*
 * Draws a vertical beacon-style beam at the stratagem ball's block, then renders the GeckoLib ball
 * model. The beam is blue for equipment stratagems and red for all others. The beam's translation
 * is applied between paired pose-stack calls ahead of super, so it is not carried into the model
 * render.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class StratagemBallRenderer extends GeoEntityRenderer<StratagemBallEntity> {

    private static final ResourceLocation BEAM_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/beacon_beam.png");
    private static final float[] COLOR_EQUIPMENT = { 0.2f, 0.4f, 1.0f };
    private static final float[] COLOR_OFFENSIVE = { 1.0f, 0.2f, 0.2f };

    public StratagemBallRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new StratagemBallGeoModel());
    }

    @Override
    public void m_7392_(StratagemBallEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // dx, dy and dz are the offset from the entity's exact position back to its block's
        // corner, so the beam stays on the block grid; an entity at x = 10.7 in block 10 gives dx
        // = -0.3.
        BlockPos blockPos = entity.m_20183_();
        double dx = blockPos.m_123341_() - entity.m_20185_();
        double dy = blockPos.m_123342_() - entity.m_20186_();
        double dz = blockPos.m_123343_() - entity.m_20189_();
        poseStack.m_85836_();
        poseStack.m_85837_(dx, dy, dz);
        // World time is passed to the beam draw; a missing level falls back to 0, so the beam
        // still renders instead of failing.
        long totalWorldTime = entity.m_9236_() != null ? entity.m_9236_().m_46467_() : 0;
        float[] color = StratagemBeaconItem.isEquipmentType(entity.getStratagemType()) ? COLOR_EQUIPMENT : COLOR_OFFENSIVE;
        BeaconRenderer.m_112184_(poseStack, buffer, BEAM_TEXTURE, partialTick, 1.0f, totalWorldTime, 0, 1024, color, 0.2f, 0.25f);
        poseStack.m_85849_();
        // super runs last, after the beam's offset has been undone, so the ball model is drawn at
        // the entity's own position and not at the block corner.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, light);
    }
}
