// Stand-in for GeckoLib 4's GeoModel: names the geometry, texture and animation files of an animatable.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {

    /** getModelResource: the .geo.json file. */
    public abstract ResourceLocation getModelResource(T animatable);

    /** getTextureResource: the texture. */
    public abstract ResourceLocation getTextureResource(T animatable);

    /** getAnimationResource: the .animation.json file. */
    public abstract ResourceLocation getAnimationResource(T animatable);
}
