/*
 * Keeps a client-side copy of stratagem cooldowns and Eagle state so the client can decide whether
 * a stratagem is usable and how long it must wait. update replaces the whole state at once, and
 * the query methods read it against the current world game time. All times are absolute game
 * ticks, and an end tick of 0 means no cooldown. canUse runs its checks in a fixed order: valid
 * id, unlocked, beacon in inventory, creative bypass, Eagle Re-arm, Eagle uses and reload, then
 * the per-id cooldown.
 */
package net.callaren.democracyexpansion.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.curios.StratagemEquippedHelper;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.client.Minecraft;

public final class StratagemCooldownClient {

    /**
     * Maps a stratagem id to the game tick its cooldown ends; an id that is absent or mapped to 0
     * counts as ready.
     */
    private static final Map<String, Long> stratagemCooldownEndTicks = new ConcurrentHashMap<>();
    // Eagle uses remaining
    private static int eagle500Uses = 2;
    private static int eagleNapalmUses = 2;
    private static int eagleClusterUses = 4;
    private static int eagleAirstrikeUses = 4;
    // Eagle global reload cooldown end tick
    private static long eagleReloadCooldownEndTicks = 0L;
    /**
     * Set only through update; while true, canUse refuses eagle_rearm regardless of the reload
     * timer.
     */
    private static boolean eagleAttackInProgress = false;

    public static void update(Map<String, Long> endTicks,
                              int eagle500, int eagleNapalm, int eagleCluster, int eagleAirstrike,
                              long eagleReloadEnd,
                              boolean eagleAttackInProgress) {
        // Clearing before putAll drops any id missing from the new map, so its cooldown ends at
        // once; a null map leaves every cooldown cleared.
        stratagemCooldownEndTicks.clear();
        if (endTicks != null) {
            stratagemCooldownEndTicks.putAll(endTicks);
        }
        StratagemCooldownClient.eagle500Uses = eagle500;
        StratagemCooldownClient.eagleNapalmUses = eagleNapalm;
        StratagemCooldownClient.eagleClusterUses = eagleCluster;
        StratagemCooldownClient.eagleAirstrikeUses = eagleAirstrike;
        StratagemCooldownClient.eagleReloadCooldownEndTicks = eagleReloadEnd;
        StratagemCooldownClient.eagleAttackInProgress = eagleAttackInProgress;
    }

    public static boolean isEagleAttackInProgress() { return eagleAttackInProgress; }

    private static long getCurrentGameTime() {
        Minecraft mc = Minecraft.m_91087_();
        // With no world loaded the time is 0, so any positive end tick still reads as active.
        return mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L;
    }

    public static boolean canUse(String stratagemId) {
        if (!StratagemType.isValidId(stratagemId)) return false;
        StratagemType st = StratagemType.byId(stratagemId);
        if (st == null) return false;
        Minecraft mc = Minecraft.m_91087_();
        // The unlock check is skipped when there is no player.
        if (mc.f_91074_ != null && !StratagemEquippedHelper.isStratagemUnlocked(mc.f_91074_, stratagemId)) return false;

        // Blocked while a stratagem beacon is in the inventory
        if (st.isDisabledByExistingBeacon() && mc.f_91074_ != null) {
            if (StratagemBeaconItem.hasStratagemBeaconInInventory(mc.f_91074_)) {
                return false;
            }
        }

        // Creative mode players can always use stratagems
        if (mc.f_91074_ != null && mc.f_91074_.m_150110_().f_35937_) {
            // This bypass comes after the unlock and beacon checks, so those still block creative
            // players.
            return true;
        }

        long now = getCurrentGameTime();

        // Eagle Re-arm: blocked while an eagle attack is in progress, otherwise waits for the reload cooldown
        if (st.isNoBeacon() && "eagle_rearm".equals(stratagemId)) {
            if (eagleAttackInProgress) return false;
            // With an end tick of 1200, Re-arm stays blocked until the time reaches 1200.
            return eagleReloadCooldownEndTicks == 0L || now >= eagleReloadCooldownEndTicks;
        }

        // Eagle stratagems: check uses and reload cooldown
        if (st.isEagleType()) {
            if (eagleReloadCooldownEndTicks != 0L && now < eagleReloadCooldownEndTicks) {
                return false;
            }
            // Uses are checked only after the shared reload has ended; an Eagle-type id missing
            // from the switch gets 0 uses and is always refused.
            int uses = getEagleUses(stratagemId);
            if (uses <= 0) {
                return false;
            }
            // Fall through to check regular cooldown too
        }

        // Regular cooldown check
        long end = stratagemCooldownEndTicks.getOrDefault(stratagemId, 0L);
        // Even an Eagle with uses left must also be past its own per-id end tick.
        return end == 0L || now >= end;
    }

    public static int getCooldownRemainingSeconds(String stratagemId) {
        if (!StratagemType.isValidId(stratagemId)) return 0;
        StratagemType st = StratagemType.byId(stratagemId);
        if (st == null) return 0;
        long now = getCurrentGameTime();
        if (st.isNoBeacon() && "eagle_rearm".equals(stratagemId)) {
            if (eagleReloadCooldownEndTicks != 0L && now < eagleReloadCooldownEndTicks) {
                // Adding 19 before dividing by 20 rounds up to whole seconds: 21 ticks left gives
                // (21+19)/20 = 2, and 20 ticks gives 1.
                return (int) Math.max(0, (eagleReloadCooldownEndTicks - now + 19L) / 20L);
            }
            return 0;
        }
        // Eagle stratagems share the global reload cooldown; others use their own cooldown.
        if (st.isEagleType() && eagleReloadCooldownEndTicks != 0L && now < eagleReloadCooldownEndTicks) {
            // The shared reload takes precedence, so a longer per-id cooldown is not shown until
            // the reload ends.
            return (int) Math.max(0, (eagleReloadCooldownEndTicks - now + 19L) / 20L);
        }
        long end = stratagemCooldownEndTicks.getOrDefault(stratagemId, 0L);
        if (end != 0L && now < end) {
            return (int) Math.max(0, (end - now + 19L) / 20L);
        }
        return 0;
    }

    public static int getEagleUsesLeft(String stratagemId) {
        return getEagleUses(stratagemId);
    }

    /**
     * Unknown ids yield 0.
     */
    private static int getEagleUses(String stratagemId) {
        if (stratagemId == null) return 0;
        return switch (stratagemId) {
            case "eagle_500kg" -> eagle500Uses;
            case "eagle_napalm" -> eagleNapalmUses;
            case "eagle_cluster" -> eagleClusterUses;
            case "eagle_airstrike" -> eagleAirstrikeUses;
            default -> 0;
        };
    }

    public static boolean isEagleReloading() {
        long now = getCurrentGameTime();
        return eagleReloadCooldownEndTicks != 0L && now < eagleReloadCooldownEndTicks;
    }

    /**
     * Returns the absolute end tick, not the time remaining.
     */
    public static long getEagleReloadCooldownEndTicksForPacket() { return eagleReloadCooldownEndTicks; }

}
