/*
 * Gives GeckoLib constant resource locations for EagleClusterEntity. It reuses the eagle_missile
 * model, texture and animation that the airstrike and napalm models also point at. Each getter
 * ignores its argument.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.EagleClusterEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EagleClusterGeoModel extends GeoModel<EagleClusterEntity> {
    /**
     * Changing only this path gives the cluster its own mesh, while the texture and animations
     * stay shared with the other missile entities.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "geo/eagle_missile.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/eagle_missile.png");
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "animations/eagle_missile.animation.json");

    @Override
    public ResourceLocation getModelResource(EagleClusterEntity animatable) { return MODEL; }
    @Override
    public ResourceLocation getTextureResource(EagleClusterEntity animatable) { return TEXTURE; }
    @Override
    public ResourceLocation getAnimationResource(EagleClusterEntity animatable) { return ANIMATIONS; }
}
