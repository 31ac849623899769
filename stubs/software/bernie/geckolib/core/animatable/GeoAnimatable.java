// Stand-in for GeckoLib 4's GeoAnimatable: something with animation controllers and an instance cache.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {

    /** registerControllers: adds this animatable's animation controllers. */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    /** getAnimatableInstanceCache: this animatable's cache (from GeckoLibUtil.createInstanceCache). */
    AnimatableInstanceCache getAnimatableInstanceCache();
}
