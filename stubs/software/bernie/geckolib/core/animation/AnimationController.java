// Stand-in for GeckoLib 4's AnimationController: a named controller whose handler is asked each frame what to play.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {

    /** The animatable this controller belongs to. */
    private final T animatable;
    /** Controller name (unique per animatable). */
    private final String name;
    /** The handler asked each frame. */
    private final AnimationStateHandler<T> handler;

    /** Creates a controller (the transition length is not used: nothing is animated). */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        // transitionTicks is ignored here. In GeckoLib it sets the blend length between
        // animations.
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    /** getName: the controller's name. */
    public String getName() {
        return name;
    }

    /** Descriptive: runs the handler for one frame and returns its answer. */
    public PlayState process(float partialTick) {
        return handler.handle(new AnimationState<>(animatable, partialTick));
    }

    /** The per-frame handler. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        /** handle: what to do this frame. */
        PlayState handle(AnimationState<A> state);
    }
}
