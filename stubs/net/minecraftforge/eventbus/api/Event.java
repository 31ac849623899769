// Stand-in for Forge's Event: base class of every event posted on an IEventBus, with cancellation.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** Whether this event type can be canceled; cancelable events override this to return true. */
    public boolean isCancelable() {
        return false;
    }

    /** True once a listener canceled the event. */
    public boolean isCanceled() {
        return canceled;
    }

    /** Cancels (or un-cancels) the event; throws for events that are not cancelable, as Forge does. */
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getName());
        }
        canceled = cancel;
    }
}
