// Stand-in for GeckoLib 4's AnimationController: a named controller whose handler is asked each frame what to play.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {

    /** The animatable this controller belongs to. */
    private final T animatable;
    /** Controller name (unique per animatable). */
    private final String name;
    /** Transition length in ticks (kept, not used: nothing is animated). */
    private final int transitionTicks;
    /** The handler asked each frame. */
    private final AnimationStateHandler<T> handler;
    /** What the handler answered last, or null before the first frame. */
    private PlayState lastPlayState;

    /** Creates a controller. */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    /** getName: the controller's name. */
    public String getName() {
        return name;
    }

    /** Descriptive: runs the handler for one frame and keeps its answer. */
    public PlayState process(float partialTick) {
        lastPlayState = handler.handle(new AnimationState<>(animatable, partialTick));
        return lastPlayState;
    }

    /** Descriptive: the handler's last answer, or null if never run. */
    public PlayState lastPlayState() {
        return lastPlayState;
    }

    /** The per-frame handler. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        /** handle: what to do this frame. */
        PlayState handle(AnimationState<A> state);
    }
}
