// Stand-in for Forge's RegisterEvent: posted on each mod bus once per registry, in load order, so DeferredRegisters add their entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    /** Created by standin.ModLoader for one registry. */
    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /** The registry being filled. */
    public IForgeRegistry<?> getForgeRegistry() {
        return registry;
    }
}
