// Stand-in for Minecraft 1.20.1's EntityRenderer: base of entity renderers; culls by frustum, draws nothing itself.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {

    /** Creates the renderer (the base keeps nothing from the context). */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** shouldRender: true when the entity's box, grown by 0.5, is in the frustum. */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Camera arguments are ignored here; Minecraft first checks render distance and noCulling.
        return frustum.m_113029_(entity.m_20191_().m_82400_(0.5));
    }

    /** render: the base draws nothing (no name tags in the stand-in). */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
    }

    /** getTextureLocation: the entity's texture. */
    public abstract ResourceLocation m_5478_(T entity);
}
