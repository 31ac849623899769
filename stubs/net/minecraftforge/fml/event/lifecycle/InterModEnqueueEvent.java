// Stand-in for Forge's InterModEnqueueEvent: mod-bus lifecycle event for the IMC enqueue phase; messages sent here are processed right after.
package net.minecraftforge.fml.event.lifecycle;

public class InterModEnqueueEvent extends ParallelDispatchEvent {
    /** Created and posted by standin.ModLoader. */
    public InterModEnqueueEvent() {
    }
}
