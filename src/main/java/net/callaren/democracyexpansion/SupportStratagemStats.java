/*
 * Supplies deploy time and cooldown for ids that StratagemType does not send to the offensive
 * stats. Only EAGLE_REARM gets a nonzero cooldown.
 */
package net.callaren.democracyexpansion;

import javax.annotation.Nullable;

/** Cooldown and deploy time for support (non-eagle) stratagems. */
public final class SupportStratagemStats {

    private SupportStratagemStats() {}

    /** Support stratagems never deploy a beacon. */
    public static boolean hasDeployBeacon(@Nullable String stratagemId) {
        return false;
    }

    /**
     * 200 seconds at 20 ticks per second matches the 4000-tick reload that startEagleRearm sets.
     */
    public static final int EAGLE_REARM_CD_SEC = 200;
    public static final int DEFAULT_DEPLOY_SEC = 5;

    public static int getDeploySec(@Nullable String stratagemId) {
        // Returns 5 for every id, null included.
        return DEFAULT_DEPLOY_SEC;
    }

    public static int getCooldownSec(@Nullable String stratagemId) {
        if (stratagemId == null) return 0;
        return switch (stratagemId) {
            case StratagemIds.EAGLE_REARM -> EAGLE_REARM_CD_SEC;
            default -> 0;
        };
    }

    public static boolean isSupportType(@Nullable String stratagemId) {
        return StratagemIds.EAGLE_REARM.equals(stratagemId);
    }
}
