// Stand-in for Minecraft 1.20.1's SynchedEntityData: an entity's defined data slots and their current values (one JVM, so no network copy).
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    /** Empty data for the given entity; the entity then defines its slots. */
    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId(class, serializer): the next free slot id for the class, after every id its superclasses took. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID_BY_CLASS) {
            int id;
            if (LAST_ID_BY_CLASS.containsKey(owner)) {
                id = LAST_ID_BY_CLASS.get(owner) + 1;
            } else {
                int parentLast = -1;
                for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (LAST_ID_BY_CLASS.containsKey(c)) { parentLast = LAST_ID_BY_CLASS.get(c); break; }
                }
                id = parentLast + 1;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            LAST_ID_BY_CLASS.put(owner, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** define(accessor, initial): creates the slot with its initial value; each id may be defined once. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T initial) {
        if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + " in " + entity);
        values.put(accessor.id(), initial);
    }

    /** get(accessor): the slot's current value; the slot must have been defined. */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data id " + accessor.id() + " in " + entity);
        return (T) values.get(accessor.id());
    }

    /** set(accessor, value): replaces the slot's value; the slot must have been defined. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data id " + accessor.id() + " in " + entity);
        // Stores the value without calling the entity's onSyncedDataUpdated or marking it dirty,
        // unlike Minecraft, which does both when the value changes.
        values.put(accessor.id(), value);
    }
}
