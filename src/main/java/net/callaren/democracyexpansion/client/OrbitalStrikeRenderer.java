/*
 * Draws the orbital strike shell with OrbitalStrikeGeoModel. It turns the pose 90 degrees about
 * the Axis constant around the inherited draw and always uses FULL_LIGHT, in the same pattern as
 * the gas strike and napalm renderers.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.OrbitalStrikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrbitalStrikeRenderer extends GeoEntityRenderer<OrbitalStrikeEntity> {

    private static final int FULL_LIGHT = 15728880;

    public OrbitalStrikeRenderer(EntityRendererProvider.Context context) {
        super(context, new OrbitalStrikeGeoModel());
    }

    @Override
    public void m_7392_(OrbitalStrikeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        // The incoming packedLight is replaced, so the shell is not darkened by its surroundings.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, FULL_LIGHT);
        poseStack.m_85849_();
    }
}
