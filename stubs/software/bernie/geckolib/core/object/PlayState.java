// Stand-in for GeckoLib 4's PlayState: what an animation controller's handler answers each frame.
package software.bernie.geckolib.core.object;

public enum PlayState {
    /** Keep playing. */
    CONTINUE,
    /** Stop. */
    STOP
}
