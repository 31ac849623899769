/*
 * Renders the gas strike entity with the GeckoLib model from OrbitalGasStrikeGeoModel. Before the
 * inherited GeoEntityRenderer draw, it turns the pose 90 degrees about the Axis constant and
 * passes a fixed light value in place of the one supplied.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.OrbitalGasStrikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrbitalGasStrikeRenderer extends GeoEntityRenderer<OrbitalGasStrikeEntity> {

    private static final int FULL_LIGHT = 15728880;

    public OrbitalGasStrikeRenderer(EntityRendererProvider.Context context) {
        super(context, new OrbitalGasStrikeGeoModel());
    }

    @Override
    public void m_7392_(OrbitalGasStrikeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The calls before and after the draw bracket the rotation, so it stays off poseStack for
        // anything rendered later.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        // FULL_LIGHT replaces packedLight, so the model's brightness does not follow the light at
        // the entity's position.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, FULL_LIGHT);
        poseStack.m_85849_();
    }
}
