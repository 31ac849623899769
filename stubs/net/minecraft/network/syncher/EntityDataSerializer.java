// Stand-in for Minecraft 1.20.1's EntityDataSerializer: names the value type of a synched entity data slot.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    private final Class<T> type;

    /** A serializer for values of the given class (descriptive). */
    EntityDataSerializer(Class<T> type) { this.type = type; }

    /** "EntityDataSerializer[Type]". */
    @Override
    public String toString() { return "EntityDataSerializer[" + type.getSimpleName() + "]"; }
}
