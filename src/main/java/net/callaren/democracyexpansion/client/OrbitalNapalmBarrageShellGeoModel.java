/*
 * Tells GeckoLib which geometry, texture and animation files to use for the napalm barrage shell.
 * Each getter ignores its animatable argument and returns one fixed location, so every shell
 * shares the same assets. These are the same artillery shell files that OrbitalStrikeGeoModel
 * points to.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.OrbitalNapalmBarrageShellEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class OrbitalNapalmBarrageShellGeoModel extends GeoModel<OrbitalNapalmBarrageShellEntity> {

    /**
     * Paths resolve inside the democracy_expansion namespace; renaming an asset file means
     * changing the matching string here.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "geo/orbital_high_caliber_artillery_shell.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/orbital_high_caliber_artillery_shell.png");
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "animations/orbital_high_caliber_artillery_shell.animation.json");

    @Override
    public ResourceLocation getModelResource(OrbitalNapalmBarrageShellEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(OrbitalNapalmBarrageShellEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(OrbitalNapalmBarrageShellEntity animatable) {
        return ANIMATIONS;
    }
}
