/*
 * Gives GeckoLib constant resource locations for EagleClusterSubBombEntity. It uses its own
 * sub-bomb model and texture but the shared eagle_missile animation file. Each getter ignores the
 * entity passed in.
 */
package net.callaren.democracyexpansion.client;

import net.callaren.democracyexpansion.entity.EagleClusterSubBombEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EagleClusterSubBombGeoModel extends GeoModel<EagleClusterSubBombEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "geo/eagle_cluster_sub_bomb.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "textures/entity/eagle_cluster_sub_bomb.png");
    /**
     * The animation file is shared with the missile entities, so it must define whatever
     * animations this model expects. Edits to that file affect the sub-bombs too.
     */
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("democracy_expansion", "animations/eagle_missile.animation.json");

    @Override
    public ResourceLocation getModelResource(EagleClusterSubBombEntity animatable) { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(EagleClusterSubBombEntity animatable) { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(EagleClusterSubBombEntity animatable) { return ANIMATIONS; }
}
