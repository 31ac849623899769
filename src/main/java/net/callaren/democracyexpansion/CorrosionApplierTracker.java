package net.callaren.democracyexpansion;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which player applied Corrosion to each entity, so corrosion damage can be attributed to that player.
 */
public final class CorrosionApplierTracker {

    /**
     * Concurrent map, so register and remove can be called from any thread; a second register for
     * the same entity replaces the earlier applier.
     */
    private static final Map<UUID, UUID> ENTITY_TO_APPLIER = new ConcurrentHashMap<>();

    /** Call when applying Corrosion to an entity. */
    public static void register(UUID entityUUID, UUID applierPlayerUUID) {
        // Null IDs are silently ignored rather than stored.
        if (entityUUID != null && applierPlayerUUID != null)
            ENTITY_TO_APPLIER.put(entityUUID, applierPlayerUUID);
    }

    public static UUID getApplier(UUID entityUUID) {
        // Returns null when the entity is unknown or the ID is null; callers then fall back to
        // generic damage.
        return entityUUID != null ? ENTITY_TO_APPLIER.get(entityUUID) : null;
    }

    /** Call when Corrosion ends on an entity. */
    public static void remove(UUID entityUUID) {
        if (entityUUID != null)
            ENTITY_TO_APPLIER.remove(entityUUID);
    }
}
