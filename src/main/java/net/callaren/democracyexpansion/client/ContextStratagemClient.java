/*
 * Keeps a client-side table of records keyed by entity id, each holding a display name and a
 * direction sequence, held in insertion order; callers add, remove or clear entries and read them
 * back through getAll.
 */
package net.callaren.democracyexpansion.client;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContextStratagemClient {

    public record ContextStratagemData(int entityId, String displayName, List<StratagemDirection> sequence) {}

    private static final Map<Integer, ContextStratagemData> active = new LinkedHashMap<>();

    /**
     * Adding an id that is already present replaces its record but keeps the id's original place
     * in the iteration order.
     */
    public static void add(int entityId, String displayName, List<StratagemDirection> sequence) {
        active.put(entityId, new ContextStratagemData(entityId, displayName, sequence));
    }

    public static void remove(int entityId) {
        active.remove(entityId);
    }

    public static void clear() {
        active.clear();
    }

    public static Collection<ContextStratagemData> getAll() {
        return active.values();
    }
}
