// Stand-in for GeckoLib 4's GeoItemRenderer: an item renderer that asks the model for its files and runs the item's controllers; draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {

    /** The item's model. */
    private final GeoModel<T> model;

    /** Creates the renderer with its model. */
    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    /** renderByItem: resolves model, texture and animation files for the stack's item, runs its controllers once, notes it in the frame log. */
    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        poseStack.m_85836_();
        ResourceLocation geo = model.getModelResource(animatable);
        ResourceLocation texture = model.getTextureResource(animatable);
        ResourceLocation animation = model.getAnimationResource(animatable);
        // The partial tick is fixed at 0 here. GeckoLib passes the frame's partial tick.
        animatable.getAnimatableInstanceCache().manager().runControllers(0f);
        Minecraft.m_91087_().noteRendered("geo " + geo + " " + texture + " " + animation);
        poseStack.m_85849_();
    }
}
