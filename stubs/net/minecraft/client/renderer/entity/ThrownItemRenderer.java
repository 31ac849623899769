// Stand-in for Minecraft 1.20.1's ThrownItemRenderer: renders a thrown item entity as its item (on the ground display context).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemDisplayContext;

public class ThrownItemRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T> {

    /** The block/item texture atlas. */
    private static final ResourceLocation ATLAS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");

    /** Creates the renderer. */
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** render: renders the entity's item stack through the item renderer. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Unlike Minecraft, the stack is drawn without scaling or turning toward the camera.
        ItemRenderer.renderStatic(entity.m_7846_(), ItemDisplayContext.GROUND, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** getTextureLocation: the item atlas. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return ATLAS;
    }
}
