/*
 * Renders the stratagem beacon item with the shared ball model, shifted down by Y_OFFSET. For the
 * length of each render it publishes the stack to StratagemBeaconItemGeoModel.CURRENT_STACK, so
 * the model can choose the texture that matches the stack's stratagem type.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * 物品形态渲染：使用 stratagem_ball 模型+材质，渲染时向下平移以修正中心位置。
 */
public class StratagemBeaconItemRenderer extends GeoItemRenderer<StratagemBeaconItem> {

    /** 手持/物品展示时向下平移（格子单位），修正几何中心。 */
    private static final float Y_OFFSET = 0.25f;

    public StratagemBeaconItemRenderer() {
        super(new StratagemBeaconItemGeoModel());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Set before super, so the getTextureResource call made during this render sees this
        // stack.
        StratagemBeaconItemGeoModel.CURRENT_STACK.set(stack);
        try {
            poseStack.m_85836_();
            poseStack.m_252880_(0f, -Y_OFFSET, 0f);
            super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
            poseStack.m_85849_();
        } finally {
            // Removed in finally, so a render that throws cannot leave a stale stack behind to
            // colour the next item render on this thread.
            StratagemBeaconItemGeoModel.CURRENT_STACK.remove();
        }
    }
}
