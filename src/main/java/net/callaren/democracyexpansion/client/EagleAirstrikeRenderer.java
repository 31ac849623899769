package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.EagleAirstrikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for EagleAirstrikeEntity using the eagle missile model.
 *
 * The model is rotated by yaw/pitch derived from the entity's velocity so it
 * points along its travel direction; with no velocity it gets a fixed +90 X rotation.
 *
 * Render inflation is 2 blocks.
 */
public class EagleAirstrikeRenderer extends GeoEntityRenderer<EagleAirstrikeEntity> {

    private static final int FULL_LIGHT = 0xF000F0;

    private static final double RENDER_INFLATE = 2.0;

    public EagleAirstrikeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new EagleAirstrikeGeoModel());
    }

    /**
     * Culls against the hitbox inflated by two blocks, so the larger model does not pop out at
     * screen edges.
     */
    @Override
    public boolean m_5523_(EagleAirstrikeEntity entity, Frustum frustum,
                            double camX, double camY, double camZ) {
        AABB box = entity.m_20191_().m_82400_(RENDER_INFLATE);
        return frustum.m_113029_(box);
    }

    /**
     * The caller's packedLight is ignored; every branch draws at FULL_LIGHT.
     */
    @Override
    public void m_7392_(EagleAirstrikeEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 v = entity.m_20184_();
        double len = v.m_82553_();

        // A threshold of 1e-6 avoids dividing by a near-zero length, which would give NaN or
        // unstable angles.
        if (len > 1.0e-6) {
            double vx = v.f_82479_ / len;
            double vy = v.f_82480_ / len;
            double vz = v.f_82481_ / len;

            // Horizontal heading
            float yawDeg   = (float) Math.toDegrees(Mth.m_14136_(vx, vz));
            // Pitch: negative Y (downward) must give positive pitchDeg (nose down)
            float pitchDeg = (float) Math.toDegrees(-Math.asin(Mth.m_14008_(vy, -1.0, 1.0)));

            // The stack is pushed so these rotations apply only to this missile.
            poseStack.m_85836_();
                // Apply velocity rotation directly using velocity direction
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yawDeg));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));

                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        } else {
            // Fallback if velocity is zero: fixed +90 X rotation
            poseStack.m_85836_();
                // Points the model the same way as a straight-down dive, since pitch 90 also
                // results when vy is -1.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        }
    }
}
