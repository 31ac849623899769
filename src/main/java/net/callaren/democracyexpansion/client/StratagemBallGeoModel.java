/*
 * Supplies the GeckoLib model, texture and animation resources for the stratagem ball entity. The
 * geometry and animation never change, while the texture is chosen per entity from its stratagem
 * type, so one model serves both colour variants.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class StratagemBallGeoModel extends GeoModel<StratagemBallEntity> {

    /**
     * These paths are the same ones StratagemBeaconItemGeoModel uses, so the thrown ball and the
     * held item share one geometry and one animation file.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "geo/stratagem_ball.geo.json");
    private static final ResourceLocation TEXTURE_EQUIPMENT = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/stratagem_ball_equipment.png");
    private static final ResourceLocation TEXTURE_OFFENSIVE = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/stratagem_ball_offensive.png");
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "animations/stratagem_ball.animation.json");

    @Override
    public ResourceLocation getModelResource(StratagemBallEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(StratagemBallEntity animatable) {
        // The entity's current type is checked on every texture lookup, so a later type change
        // shows on the next frame; every type for which isEquipmentType returns false gets the
        // offensive texture.
        return StratagemBeaconItem.isEquipmentType(animatable.getStratagemType())
            ? TEXTURE_EQUIPMENT
            : TEXTURE_OFFENSIVE;
    }

    @Override
    public ResourceLocation getAnimationResource(StratagemBallEntity animatable) {
        return ANIMATIONS;
    }
}
