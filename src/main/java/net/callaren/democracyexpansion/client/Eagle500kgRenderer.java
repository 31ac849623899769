/*
 * Draws the 500 kg bomb through GeckoLib with Eagle500kgGeoModel, always passing FULL_LIGHT and
 * testing a widened box for visibility. Its orientation has three cases. A landed bomb uses the
 * approach yaw and pitch stored on the entity. A moving bomb is aimed along its normalised vector.
 * A nearly still bomb gets no extra rotation. Each rotation sits between the paired PoseStack
 * calls, so it is undone before the caller's pose is used again.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.callaren.democracyexpansion.entity.Eagle500kgEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Eagle500kgRenderer extends GeoEntityRenderer<Eagle500kgEntity> {

    /**
     * Passed to the parent render on every call in place of packedLight, so the light value the
     * caller supplies is never used.
     */
    private static final int FULL_LIGHT = 0xF000F0;

    // Inflate render AABB by 2 blocks
    private static final double RENDER_INFLATE = 2.0;

    public Eagle500kgRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new Eagle500kgGeoModel());
    }

    /**
     * The entity's box is inflated by RENDER_INFLATE before the frustum check, so the model stays
     * drawn while parts of it reach past the entity's own box. The camera coordinates are not
     * used.
     */
    @Override
    public boolean m_5523_(Eagle500kgEntity entity, Frustum frustum,
                            double camX, double camY, double camZ) {
        AABB box = entity.m_20191_().m_82400_(RENDER_INFLATE);
        return frustum.m_113029_(box);
    }

    @Override
    public void m_7392_(Eagle500kgEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // A landed bomb is posed from the angles saved on the entity rather than from its current
        // vector. The early return skips the vector-based branch below.
        if (entity.isLanded()) {
            // Use the saved approach angle
            // approachYaw  = horizontal direction the bomb was flying (degrees)
            // approachPitch = vertical angle it hit at (degrees)
            float yawDeg   = entity.getApproachYaw();
            float pitchDeg = entity.getApproachPitch();

            // Yaw is applied first and pitch second. Because rotations compose in order, the pitch
            // acts in the frame already turned by the yaw, and swapping the two calls would give a
            // different pose.
            poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yawDeg));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
            return;
        }

        Vec3 v = entity.m_20184_();
        double len = v.m_82553_();

        // A length of 1.0e-6 or less counts as no motion. This avoids dividing by a near-zero
        // length to get a meaningless direction.
        if (len > 1.0e-6) {
            double vx = v.f_82479_ / len;
            double vy = v.f_82480_ / len;
            double vz = v.f_82481_ / len;

            float yawDeg   = (float) Math.toDegrees(Mth.m_14136_(vx, vz));
            // Pitch is the negated arcsine of the unit vertical part. Straight down (vy = -1)
            // gives -asin(-1) = 90 degrees, level flight (vy = 0) gives 0, and a rising vector
            // gives a negative pitch.
            float pitchDeg = (float) Math.toDegrees(-Math.asin(Mth.m_14008_(vy, -1.0, 1.0)));

            poseStack.m_85836_();
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yawDeg));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));
                super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
            poseStack.m_85849_();
        } else {
            // Nothing is rotated here, so a still bomb that has not landed is drawn in the model's
            // default orientation. The other Eagle renderers turn the model 90 degrees instead.
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, FULL_LIGHT);
        }
    }
}
