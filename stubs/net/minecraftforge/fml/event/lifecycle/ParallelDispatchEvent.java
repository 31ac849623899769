// Stand-in for Forge's ParallelDispatchEvent: a mod-loading event whose enqueueWork tasks run on the main thread after it is posted.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /** Queues work that standin.ModLoader runs after every listener has seen the event. */
    public void enqueueWork(Runnable runnable) {
        // Returns nothing here, while Forge returns a CompletableFuture for the queued work.
        work.add(runnable);
    }

    /** Descriptive: runs (and clears) the queued work in the order it was queued. */
    public void runEnqueuedWork() {
        List<Runnable> todo = new ArrayList<>(work);
        work.clear();
        todo.forEach(Runnable::run);
    }
}
