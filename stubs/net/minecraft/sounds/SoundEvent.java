// Stand-in for Minecraft 1.20.1's SoundEvent: a sound identified by its id (sounds are recorded, not heard).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    /** createVariableRangeEvent(id): a sound with the given id. */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    /** The id as text. */
    @Override
    public String toString() { return location.toString(); }
}
