// Stand-in for GeckoLib 4's AnimatableManager: the animation controllers of one animatable instance.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {

    /** Controllers by name, in registration order. */
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    /** Descriptive: builds the manager by asking the animatable to register its controllers. */
    public AnimatableManager(T animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    /** Descriptive: runs every controller once for a frame. */
    public void runControllers(float partialTick) {
        for (AnimationController<?> controller : controllers.values()) {
            controller.process(partialTick);
        }
    }

    /** Collects controllers during registerControllers. */
    public static final class ControllerRegistrar {
        /** The manager being filled. */
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        /** add: registers controllers; a second controller with the same name is an error. */
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                // A repeated name throws here. GeckoLib's manager puts it in the map and replaces
                // the earlier controller.
                if (manager.controllers.putIfAbsent(controller.getName(), controller) != null) {
                    throw new IllegalArgumentException("Duplicate animation controller name: " + controller.getName());
                }
            }
            return this;
        }
    }
}
