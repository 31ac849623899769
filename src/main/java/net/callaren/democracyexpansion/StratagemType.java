/*
 * Enumerates the stratagems. Each constant binds a string id, a display order, a deploy-beacon
 * flag and a permission flag. Category checks compare the id string. Deploy and cooldown times are
 * delegated to OffensiveStratagemStats or SupportStratagemStats, depending on whether the
 * offensive class claims the id. Static helpers look constants up by id and convert ids to and
 * from legacy int indices.
 */
package net.callaren.democracyexpansion;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public enum StratagemType {
    ORBITAL_PRECISION(StratagemIds.ORBITAL_PRECISION, 6, true, true),
    ORBITAL_RAILCANNON_STRIKE(StratagemIds.ORBITAL_RAILCANNON_STRIKE, 7, true, true),
    ORBITAL_LASER(StratagemIds.ORBITAL_LASER, 8, true, true),
    ORBITAL_GAS_STRIKE(StratagemIds.ORBITAL_GAS_STRIKE, 9, true, true),
    ORBITAL_NAPALM_BARRAGE(StratagemIds.ORBITAL_NAPALM_BARRAGE, 10, true, true),
    EAGLE_REARM(StratagemIds.EAGLE_REARM, 11, false, false),
    EAGLE_500KG(StratagemIds.EAGLE_500KG, 12, true, true),
    EAGLE_NAPALM(StratagemIds.EAGLE_NAPALM, 13, true, true),
    EAGLE_CLUSTER(StratagemIds.EAGLE_CLUSTER, 14, true, true),
    EAGLE_AIRSTRIKE(StratagemIds.EAGLE_AIRSTRIKE, 15, true, true);

    /**
     * toUnmodifiableMap throws on duplicate keys, so two constants sharing an id fail when the
     * class loads.
     */
    private static final Map<String, StratagemType> BY_ID = Arrays.stream(values())
            .collect(Collectors.toUnmodifiableMap(StratagemType::getId, t -> t));

    public static final String DEFAULT_ID = StratagemIds.EAGLE_REARM;

    private final String id;
    /**
     * The values 6 to 15 are used only for sorting in getAllInDisplayOrder, so gaps or the
     * starting value do not matter.
     */
    private final int displayOrder;
    private final boolean hasDeployBeacon;
    private final boolean requiresPermission;

    StratagemType(String id, int displayOrder, boolean hasDeployBeacon, boolean requiresPermission) {
        this.id = id;
        this.displayOrder = displayOrder;
        this.hasDeployBeacon = hasDeployBeacon;
        this.requiresPermission = requiresPermission;
    }

    public String getId() {
        return id;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public boolean hasDeployBeacon() {
        return hasDeployBeacon;
    }

    /** Reserved for equipment stratagem types; currently none. */
    public boolean isEquipmentType() {
        // The switch has only a default branch, so this is false for every id.
        return switch (id) {
            default -> false;
        };
    }

    public boolean isEagleType() {
        return id.equals(StratagemIds.EAGLE_500KG) || id.equals(StratagemIds.EAGLE_NAPALM)
                || id.equals(StratagemIds.EAGLE_CLUSTER) || id.equals(StratagemIds.EAGLE_AIRSTRIKE);
    }

    public boolean isOrbitalType() {
        return id.equals(StratagemIds.ORBITAL_PRECISION) || id.equals(StratagemIds.ORBITAL_RAILCANNON_STRIKE)
                || id.equals(StratagemIds.ORBITAL_LASER) || id.equals(StratagemIds.ORBITAL_GAS_STRIKE)
                || id.equals(StratagemIds.ORBITAL_NAPALM_BARRAGE);
    }

    public boolean requiresPermission() {
        return requiresPermission;
    }

    /**
     * Only EAGLE_REARM qualifies among the current constants, because all the others have a deploy
     * beacon.
     */
    public boolean isNoBeacon() {
        return !hasDeployBeacon && !isEagleType() && !isOrbitalType();
    }

    /** True for stratagems that deploy a beacon. */
    public boolean isDisabledByExistingBeacon() {
        // This equals hasDeployBeacon: true for every constant except EAGLE_REARM.
        return hasDeployBeacon;
    }

    /** Deployment time in seconds. From support/offensive stats. */
    public int getDeploySec() {
        // Ids not claimed by the offensive class fall to SupportStratagemStats, which returns 5
        // for any id.
        return OffensiveStratagemStats.isOffensiveType(id)
                ? OffensiveStratagemStats.getDeploySec(id)
                : SupportStratagemStats.getDeploySec(id);
    }

    /** Cooldown in seconds. From support/offensive stats. */
    public int getCooldownSec() {
        // For an id not claimed by the offensive class, the support class gives 200 for
        // EAGLE_REARM and 0 for anything else.
        return OffensiveStratagemStats.isOffensiveType(id)
                ? OffensiveStratagemStats.getCooldownSec(id)
                : SupportStratagemStats.getCooldownSec(id);
    }

    /** Number of uses for eagle-type stratagems; 0 for all others. */
    public int getEagleMaxUses() {
        // The lookup is skipped for non-eagle types, so only the four eagle ids reach
        // OffensiveStratagemStats.getMaxUses.
        return isEagleType() ? OffensiveStratagemStats.getMaxUses(id) : 0;
    }

    @Nullable
    public static StratagemType byId(String id) {
        // Null and empty ids return null before the map lookup. Unknown ids return null from the
        // map.
        if (id == null || id.isEmpty()) return null;
        return BY_ID.get(id);
    }

    public static List<StratagemType> getAllInDisplayOrder() {
        // Sorts ascending by displayOrder. For example, ORBITAL_PRECISION (6) comes first and
        // EAGLE_AIRSTRIKE (15) comes last.
        return Arrays.stream(values())
                .sorted(Comparator.comparingInt(StratagemType::getDisplayOrder))
                .collect(Collectors.toList());
    }

    public static boolean isValidId(String id) {
        // Unlike byId, an empty string is looked up directly, and the lookup fails.
        return id != null && BY_ID.containsKey(id);
    }

    /** Maps old int index to stable string id. */
    @Nullable
    public static String legacyIndexToId(int index) {
        // Legacy indices are separate from displayOrder: ORBITAL_GAS_STRIKE is index 7 but display
        // order 9. ORBITAL_LASER and ORBITAL_NAPALM_BARRAGE have no index and never come back from
        // here.
        return switch (index) {
            case 0 -> StratagemIds.EAGLE_REARM;
            case 6 -> StratagemIds.ORBITAL_PRECISION;
            case 7 -> StratagemIds.ORBITAL_GAS_STRIKE;
            case 8 -> StratagemIds.EAGLE_500KG;
            case 9 -> StratagemIds.EAGLE_NAPALM;
            case 10 -> StratagemIds.EAGLE_CLUSTER;
            case 11 -> StratagemIds.EAGLE_AIRSTRIKE;
            case 15 -> StratagemIds.ORBITAL_RAILCANNON_STRIKE;
            default -> null;
        };
    }

    /**
     * Internal index (0, 6-11, 15) to stratagem type for code that still uses index.
     * Prefer byId(legacyIndexToId(index)) at boundaries; use byId(id) elsewhere.
     */
    @Nullable
    public static StratagemType byInternalIndex(int index) {
        String id = legacyIndexToId(index);
        // Unmapped indices return null without touching the map.
        return id != null ? BY_ID.get(id) : null;
    }

    /** For interop with code that still uses index. Prefer using id directly. */
    public static int legacyIdToIndex(@Nullable String id) {
        // This is the inverse of legacyIndexToId for the eight mapped ids. For example, 9 gives
        // eagle_napalm, which gives 9 again. Valid ids without an index, such as ORBITAL_LASER,
        // reach the default and return -1.
        if (id == null || !BY_ID.containsKey(id)) return -1;
        return switch (id) {
            case StratagemIds.EAGLE_REARM -> 0;
            case StratagemIds.ORBITAL_PRECISION -> 6;
            case StratagemIds.ORBITAL_GAS_STRIKE -> 7;
            case StratagemIds.EAGLE_500KG -> 8;
            case StratagemIds.EAGLE_NAPALM -> 9;
            case StratagemIds.EAGLE_CLUSTER -> 10;
            case StratagemIds.EAGLE_AIRSTRIKE -> 11;
            case StratagemIds.ORBITAL_RAILCANNON_STRIKE -> 15;
            default -> -1;
        };
    }
}
