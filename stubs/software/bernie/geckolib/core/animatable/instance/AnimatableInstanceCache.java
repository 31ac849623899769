// Stand-in for GeckoLib 4's AnimatableInstanceCache: holds the animation manager of an animatable, made on first use.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {

    /** The animatable (may still be under construction when the cache is made). */
    private final GeoAnimatable animatable;
    /** The manager, made on first use so registerControllers runs on a fully built animatable. */
    private AnimatableManager<?> manager;

    /** Descriptive: a cache for this animatable. */
    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** Descriptive: the manager, registering the controllers on first use. */
    public synchronized AnimatableManager<?> manager() {
        // Only one manager is kept here. GeckoLib keeps one per unique id.
        if (manager == null) {
            manager = new AnimatableManager<>(animatable);
        }
        return manager;
    }
}
