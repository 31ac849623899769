/*
 * Draws the napalm barrage shell using OrbitalNapalmBarrageShellGeoModel. It turns the pose 90
 * degrees about the Axis constant before the inherited draw and fixes the light at FULL_LIGHT, in
 * the same steps as the gas strike and orbital strike renderers.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.OrbitalNapalmBarrageShellEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrbitalNapalmBarrageShellRenderer extends GeoEntityRenderer<OrbitalNapalmBarrageShellEntity> {

    private static final int FULL_LIGHT = 15728880;

    public OrbitalNapalmBarrageShellRenderer(EntityRendererProvider.Context context) {
        super(context, new OrbitalNapalmBarrageShellGeoModel());
    }

    @Override
    public void m_7392_(OrbitalNapalmBarrageShellEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        // packedLight is discarded, so the shell looks equally bright in dark and lit areas.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, FULL_LIGHT);
        poseStack.m_85849_();
    }
}
