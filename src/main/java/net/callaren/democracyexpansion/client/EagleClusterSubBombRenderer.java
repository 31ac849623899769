/*
 * Renders each cluster sub-bomb with EagleClusterSubBombGeoModel, always at FULL_LIGHT, using the
 * same steps as the cluster renderer. The culling box is inflated by RENDER_INFLATE. A moving
 * sub-bomb is turned by a yaw and then a pitch taken from its unit vector. A nearly still one gets
 * a fixed 90-degree pitch.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.EagleClusterSubBombEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for EagleClusterSubBombEntity with dynamic orientation and forced full bright.
 */
public class EagleClusterSubBombRenderer extends GeoEntityRenderer<EagleClusterSubBombEntity> {

    private static final int FULL_LIGHT = 0xF000F0;
    private static final double RENDER_INFLATE = 2.0;

    public EagleClusterSubBombRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new EagleClusterSubBombGeoModel());
    }

    @Override
    public boolean m_5523_(EagleClusterSubBombEntity entity, Frustum frustum,
                            double camX, double camY, double camZ) {
        AABB box = entity.m_20191_().m_82400_(RENDER_INFLATE);
        // The frustum sees only the inflated box; the camX, camY and camZ arguments play no part.
        return frustum.m_113029_(box);
    }

    @Override
    public void m_7392_(EagleClusterSubBombEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 v = entity.m_20184_();
        double len = v.m_82553_();

        // Below this length the vector is treated as zero and the fixed pose in the else branch is
        // used, which avoids a division by almost nothing.
        if (len > 1.0e-6) {
            double vx = v.f_82479_ / len;
            double vy = v.f_82480_ / len;
            double vz = v.f_82481_ / len;

            float yawDeg   = (float) Math.toDegrees(Mth.m_14136_(vx, vz));
            // For a vector pointing straight down, vy is -1 and the pitch comes out as 90 degrees;
            // for level motion it is 0.
            float pitchDeg = (float) Math.toDegrees(-Math.asin(Mth.m_14008_(vy, -1.0, 1.0)));

            poseStack.m_85836_();
                // Order matters here: the heading turn must come first, so the pitch applies
                // relative to it.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yawDeg));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        } else {
            poseStack.m_85836_();
                // The same 90 degrees that a vertical fall would produce is applied on the pitch
                // axis alone, with no heading turn.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        }
    }
}
