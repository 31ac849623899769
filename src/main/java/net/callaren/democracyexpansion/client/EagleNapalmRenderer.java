/*
 * Draws the napalm entity with EagleNapalmGeoModel at a fixed FULL_LIGHT and a visibility box
 * inflated by RENDER_INFLATE. A moving entity is oriented from its unit vector as a yaw turn
 * followed by a pitch turn. A vector of length 1.0e-6 or less falls back to a single 90-degree
 * pitch. The rotations are applied only between the paired PoseStack calls.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.EagleNapalmEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for EagleNapalmEntity with dynamic orientation and forced full bright.
 */
public class EagleNapalmRenderer extends GeoEntityRenderer<EagleNapalmEntity> {

    private static final int FULL_LIGHT = 0xF000F0;
    private static final double RENDER_INFLATE = 2.0;

    public EagleNapalmRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new EagleNapalmGeoModel());
    }

    @Override
    public boolean m_5523_(EagleNapalmEntity entity, Frustum frustum,
                            double camX, double camY, double camZ) {
        // Only the inflated box decides visibility; the camera position arguments are not read.
        AABB box = entity.m_20191_().m_82400_(RENDER_INFLATE);
        return frustum.m_113029_(box);
    }

    @Override
    public void m_7392_(EagleNapalmEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 v = entity.m_20184_();
        double len = v.m_82553_();

        // A length of 1.0e-6 or less is treated as no motion, since the components could not be
        // normalised sensibly.
        if (len > 1.0e-6) {
            double vx = v.f_82479_ / len;
            double vy = v.f_82480_ / len;
            double vz = v.f_82481_ / len;

            float yawDeg   = (float) Math.toDegrees(Mth.m_14136_(vx, vz));
            // Example: moving level gives vy = 0 and a pitch of 0, while falling straight down
            // gives vy = -1 and a pitch of 90 degrees.
            float pitchDeg = (float) Math.toDegrees(-Math.asin(Mth.m_14008_(vy, -1.0, 1.0)));

            poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yawDeg));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        } else {
            poseStack.m_85836_();
                // With no direction to follow, the model gets a fixed 90-degree pitch and no
                // heading, matching the pitch of a vertical fall.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        }
    }
}
