/*
 * Draws the cluster entity through GeckoLib with EagleClusterGeoModel, always at the fixed
 * FULL_LIGHT value, and points the model along its normalised vector. The visibility box is
 * inflated by RENDER_INFLATE before the frustum test. When the vector's length is 1.0e-6 or less,
 * no yaw or pitch can be derived, so the model gets a fixed 90-degree turn on the axis otherwise
 * used for pitch.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.EagleClusterEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for EagleClusterEntity with dynamic orientation and forced full bright.
 */
public class EagleClusterRenderer extends GeoEntityRenderer<EagleClusterEntity> {

    // Force maximum brightness (15728880 represents max block + sky light combined)
    private static final int FULL_LIGHT = 0xF000F0;
    /**
     * The amount added around the entity's box for the visibility test. A larger value keeps the
     * model drawn further past the screen edge.
     */
    private static final double RENDER_INFLATE = 2.0;

    public EagleClusterRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new EagleClusterGeoModel());
    }

    /**
     * The camera coordinates are not used; the result depends only on whether the inflated box
     * meets the frustum.
     */
    @Override
    public boolean m_5523_(EagleClusterEntity entity, Frustum frustum,
                            double camX, double camY, double camZ) {
        AABB box = entity.m_20191_().m_82400_(RENDER_INFLATE);
        return frustum.m_113029_(box);
    }

    @Override
    public void m_7392_(EagleClusterEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 v = entity.m_20184_();
        double len = v.m_82553_();

        // Dividing by len gives a unit vector, so the angles below do not depend on speed. The
        // threshold keeps that division away from zero.
        if (len > 1.0e-6) {
            double vx = v.f_82479_ / len;
            double vy = v.f_82480_ / len;
            double vz = v.f_82481_ / len;

            float yawDeg   = (float) Math.toDegrees(Mth.m_14136_(vx, vz));
            // Example: a vector heading down at 45 degrees has vy = -0.7071 after normalising, and
            // -asin(-0.7071) gives a pitch of 45 degrees.
            float pitchDeg = (float) Math.toDegrees(-Math.asin(Mth.m_14008_(vy, -1.0, 1.0)));

            // Yaw must come before pitch so the pitch tilts the model within the already-turned
            // heading. The paired PoseStack calls around the block undo both turns.
            poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yawDeg));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));
                
                // Override packedLight with our forced full-bright constant
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        } else {
            // This matches the pitch that a straight-down vector would get (vy = -1 gives 90), so
            // a stalled cluster keeps the tilt of a vertical drop.
            poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        }
    }
}
