/*
 * Supplies GeckoLib resources for the held and inventory form of the stratagem beacon item,
 * reusing the ball's geometry, textures and animation. GeckoLib hands the model only the item, not
 * the stack, so the per-stack texture choice reads the stack from CURRENT_STACK.
 * StratagemBeaconItemRenderer sets that thread-local before each render and clears it afterwards.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.model.GeoModel;

/**
 * 手持/物品渲染用模型：与实体一致，使用 stratagem_ball.geo 与对应材质。
 */
public class StratagemBeaconItemGeoModel extends GeoModel<StratagemBeaconItem> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "geo/stratagem_ball.geo.json");
    private static final ResourceLocation TEXTURE_EQUIPMENT = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/stratagem_ball_equipment.png");
    private static final ResourceLocation TEXTURE_OFFENSIVE = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/stratagem_ball_offensive.png");
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "animations/stratagem_ball.animation.json");

    /** 当前渲染的 ItemStack，由 StratagemBeaconItemRenderer 在渲染前设置、渲染后清除，供 getTextureResource 使用。 */
    public static final ThreadLocal<ItemStack> CURRENT_STACK = new ThreadLocal<>();

    @Override
    public ResourceLocation getModelResource(StratagemBeaconItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(StratagemBeaconItem animatable) {
        // Reads the stratagem type stored on the stack being rendered; equipment types get the
        // blue texture and all others the red one.
        ItemStack stack = CURRENT_STACK.get();
        if (stack != null && !stack.m_41619_()) {
            String id = StratagemBeaconItem.getStratagemType(stack);
            return StratagemBeaconItem.isEquipmentType(id) ? TEXTURE_EQUIPMENT : TEXTURE_OFFENSIVE;
        }
        // With no stack set, as outside a renderer call, or with an empty stack, the equipment
        // texture is the default.
        return TEXTURE_EQUIPMENT;
    }

    @Override
    public ResourceLocation getAnimationResource(StratagemBeaconItem animatable) {
        return ANIMATIONS;
    }
}
