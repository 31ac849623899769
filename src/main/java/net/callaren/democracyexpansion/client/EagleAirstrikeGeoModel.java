/*
 * Gives GeckoLib fixed resource locations for EagleAirstrikeEntity, using the shared eagle_missile
 * model, texture and animation. Every getter returns its constant whatever entity it is asked
 * about.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.EagleAirstrikeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EagleAirstrikeGeoModel extends GeoModel<EagleAirstrikeEntity> {

    /**
     * EagleClusterGeoModel and EagleNapalmGeoModel use these same three paths. A change to the
     * missile asset files therefore changes all three entities unless the paths here are pointed
     * elsewhere.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "geo/eagle_missile.geo.json");

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "textures/entity/eagle_missile.png");

    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "animations/eagle_missile.animation.json");

    @Override
    public ResourceLocation getModelResource(EagleAirstrikeEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(EagleAirstrikeEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(EagleAirstrikeEntity animatable) {
        return ANIMATIONS;
    }
}
