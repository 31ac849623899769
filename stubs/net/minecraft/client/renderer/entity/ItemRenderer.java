// Stand-in for Minecraft 1.20.1's ItemRenderer: renders an item stack through its item's custom renderer (Forge client extensions).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRenderer {

    /** Descriptive: renders a non-empty stack with its item's custom renderer and notes it in the frame log. */
    public static void renderStatic(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                                    MultiBufferSource bufferSource, int packedLight) {
        if (stack.m_41619_()) {
            return;
        }
        Minecraft.m_91087_().noteRendered("item " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " " + displayContext);
        // Every stack goes to its custom renderer; Minecraft uses it only for built-in models.
        IClientItemExtensions.of(stack).getCustomRenderer()
                .m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, OverlayTexture.f_118083_);
    }
}
