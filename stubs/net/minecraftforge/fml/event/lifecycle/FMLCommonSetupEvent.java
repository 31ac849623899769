// Stand-in for Forge's FMLCommonSetupEvent: mod-bus lifecycle event for common setup, after registries and configs.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    /** Created and posted by standin.ModLoader. */
    public FMLCommonSetupEvent() {
    }
}
