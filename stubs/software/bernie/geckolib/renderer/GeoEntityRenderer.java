// Stand-in for GeckoLib 4's GeoEntityRenderer: asks the model for its files and runs the entity's controllers; draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {

    /** The entity's model. */
    private final GeoModel<T> model;

    /** Creates the renderer with its model. */
    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    /** render: resolves model, texture and animation files, runs the controllers once, notes it in the frame log. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        ResourceLocation geo = model.getModelResource(entity);
        ResourceLocation texture = m_5478_(entity);
        ResourceLocation animation = model.getAnimationResource(entity);
        // No bones are posed and no geometry is drawn, unlike GeckoLib, which renders the baked
        // model.
        entity.getAnimatableInstanceCache().manager().runControllers(partialTick);
        Minecraft.m_91087_().noteRendered("geo " + geo + " " + texture + " " + animation);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** getTextureLocation: the model's texture for this entity. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return model.getTextureResource(entity);
    }
}
