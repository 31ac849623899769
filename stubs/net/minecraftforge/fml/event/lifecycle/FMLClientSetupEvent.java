// Stand-in for Forge's FMLClientSetupEvent: mod-bus lifecycle event for client setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    /** Created and posted by standin.ModLoader. */
    public FMLClientSetupEvent() {
    }
}
