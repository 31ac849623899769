/*
 * Gives GeckoLib the model, texture and animation locations for Eagle500kgEntity in the
 * democracy_expansion namespace. Each getter ignores the entity passed in and returns the same
 * constant, so every instance shares one set of assets.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.Eagle500kgEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class Eagle500kgGeoModel extends GeoModel<Eagle500kgEntity> {

    /**
     * Built once when the class loads. Each path is resolved under the namespace's asset root, so
     * renaming a file under geo, textures or animations means editing the matching string here.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "geo/eagle_500kg_bomb.geo.json");

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "textures/entity/eagle_500kg_bomb.png");

    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "animations/eagle_500kg_bomb.animation.json");

    @Override
    public ResourceLocation getModelResource(Eagle500kgEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(Eagle500kgEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(Eagle500kgEntity animatable) {
        return ANIMATIONS;
    }
}
