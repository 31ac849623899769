// Stand-in for Minecraft 1.20.1's EntityDataAccessor: the id and value type of one synched entity data slot.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    /** A slot with the given id and value type (descriptive). */
    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** The slot id, unique along an entity class hierarchy (descriptive). */
    public int id() { return id; }

    /** Equal when the ids are equal. */
    @Override
    public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }

    /** The id. */
    @Override
    public int hashCode() { return id; }

    /** "EntityDataAccessor[id=..]". */
    @Override
    public String toString() { return "EntityDataAccessor[id=" + id + ", " + serializer + "]"; }
}
