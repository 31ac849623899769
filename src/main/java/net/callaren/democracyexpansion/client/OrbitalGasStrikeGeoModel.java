/*
 * Gives GeckoLib constant resource locations for OrbitalGasStrikeEntity. Every getter returns the
 * same value whatever entity instance it is asked about.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.OrbitalGasStrikeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class OrbitalGasStrikeGeoModel extends GeoModel<OrbitalGasStrikeEntity> {
    /**
     * These paths name the orbital high-caliber artillery shell assets rather than files named for
     * the gas strike. Any edit to those asset files changes how this entity looks as well.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "geo/orbital_high_caliber_artillery_shell.json"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "textures/entity/orbital_high_caliber_artillery_shell.png"
    );
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath(
            "democracy_expansion", "animations/orbital_high_caliber_artillery_shell.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(OrbitalGasStrikeEntity animatable) { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(OrbitalGasStrikeEntity animatable) { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(OrbitalGasStrikeEntity animatable) { return ANIMATIONS; }
}
