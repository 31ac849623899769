/*
 * Gives GeckoLib fixed resource locations for EagleNapalmEntity. It points at the same
 * eagle_missile model, texture and animation as the airstrike and cluster models, so every napalm
 * entity looks like those missiles.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.EagleNapalmEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EagleNapalmGeoModel extends GeoModel<EagleNapalmEntity> {
    /**
     * Changing these strings is the only way to give napalm its own assets; otherwise an edit to
     * the shared missile files shows up here too.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "geo/eagle_missile.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/eagle_missile.png");
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "animations/eagle_missile.animation.json");

    @Override
    public ResourceLocation getModelResource(EagleNapalmEntity animatable) { return MODEL; }
    @Override
    public ResourceLocation getTextureResource(EagleNapalmEntity animatable) { return TEXTURE; }
    @Override
    public ResourceLocation getAnimationResource(EagleNapalmEntity animatable) { return ANIMATIONS; }
}
