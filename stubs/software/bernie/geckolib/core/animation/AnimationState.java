// Stand-in for GeckoLib 4's AnimationState: what a controller's handler is given each frame.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {

    /** The animatable being animated. */
    private final T animatable;
    /** Partial tick of the frame. */
    private final float partialTick;

    /** Descriptive: the state for one frame. */
    public AnimationState(T animatable, float partialTick) {
        this.animatable = animatable;
        this.partialTick = partialTick;
    }
}
