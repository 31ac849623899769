/*
 * Keeps each player's stratagem cooldown ends and remaining eagle uses in static maps keyed by
 * player UUID. canUse checks these records, and startCooldown writes them. Eagle uses are counted
 * down until a rearm zeroes them and sets a reload end tick. refillEagleIfReloadDone runs at the
 * start of most entry points and restores the maximum uses once the level tick reaches that end. A
 * separate per-owner count of placed eagle beacons starts a rearm automatically when the last
 * beacon is removed with all uses spent, then pushes a sync packet. All times are level ticks, at
 * 20 per second.
 */
package net.callaren.democracyexpansion;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.callaren.democracyexpansion.curios.StratagemEquippedHelper;
import net.callaren.democracyexpansion.entity.StratagemBeaconEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.callaren.democracyexpansion.network.ModMessages;
import net.callaren.democracyexpansion.network.StratagemCDS2CPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side tracking of stratagem cooldowns and eagle uses per player.
 * Used for limiting deployments and sending sync to client.
 */
public class StratagemCooldownTracker {

    /**
     * Entries are created lazily by getOrCreate and dropped only by removePlayer.
     */
    private static final Map<UUID, PlayerCDData> PLAYER_DATA = new HashMap<>();
    /** Number of placed eagle beacon blocks per owner. */
    private static final Map<UUID, Integer> EAGLE_BEACON_BLOCKS_COUNT = new HashMap<>();

    /**
     * Checks run in a fixed order: a known id, then the unlock, then the creative bypass, then a
     * lazy refill, then the eagle rules, and last the per-id cooldown. A locked stratagem is
     * refused even in creative.
     */
    public static boolean canUse(ServerPlayer player, String stratagemId) {
        if (!StratagemType.isValidId(stratagemId)) return false;
        StratagemType st = StratagemType.byId(stratagemId);
        if (st == null) return false;
        if (!StratagemEquippedHelper.isStratagemUnlocked(player, stratagemId)) return false;
        if (player.m_150110_().f_35937_) return true; // creative bypass
        Level level = player.m_9236_();
        long now = level.m_46467_();
        PlayerCDData data = getOrCreate(player);
        // Refilling first lets a reload that ended ticks ago count as finished without any
        // separate tick handler.
        data.refillEagleIfReloadDone(now);

        // Among the current types, only EAGLE_REARM is a no-beacon type. It skips the per-id
        // cooldown map because startCooldown never writes an entry for it.
        if (st.isNoBeacon() && StratagemIds.EAGLE_REARM.equals(stratagemId)) {
            if (hasEagleAttackInProgress(player)) return false; // hold another rearm until all eagles land
            return data.eagleReloadCooldownEndTicks == 0 || now >= data.eagleReloadCooldownEndTicks;
        }
        if (st.isEagleType()) {
            // An eagle is refused while a reload is running, or when its own use count is 0 or
            // below.
            if (data.eagleReloadCooldownEndTicks != 0 && now < data.eagleReloadCooldownEndTicks) return false;
            int uses = data.getEagleUses(stratagemId);
            if (uses <= 0) return false;
        }
        // A missing entry reads as 0, meaning never used. For example, an end of 1600 refuses at
        // tick 1599 and allows at tick 1600.
        long end = data.stratagemCooldownEndTicks.getOrDefault(stratagemId, 0L);
        return end == 0 || now >= end;
    }

    public static void startCooldown(ServerPlayer player, String stratagemId) {
        if (!StratagemType.isValidId(stratagemId)) return;
        // The creative check comes before the type lookup, so creative players never get map
        // entries or lose eagle uses.
        if (player.m_150110_().f_35937_) return; // creative: never start CD
        StratagemType st = StratagemType.byId(stratagemId);
        if (st == null) return;
        Level level = player.m_9236_();
        long now = level.m_46467_();
        PlayerCDData data = getOrCreate(player);
        data.refillEagleIfReloadDone(now);
        final int TICKS_PER_SEC = 20;
        // A rearm starts the 4000-tick eagle reload instead of a per-id cooldown.
        if (StratagemIds.EAGLE_REARM.equals(stratagemId)) {
            startEagleRearm(player);
            return;
        }
        int cdSec = st.getCooldownSec();
        // Example: a 30-second cooldown started at tick 1000 ends at 1000 + 30 * 20 = 1600.
        data.stratagemCooldownEndTicks.put(stratagemId, now + (long) cdSec * TICKS_PER_SEC);
        if (st.isEagleType()) {
            // The use is taken after the cooldown is recorded, so an eagle both cools down and
            // spends one of its uses.
            data.consumeEagleUse(stratagemId);
        }
    }

    /** Track that an eagle beacon has been placed on the ground. */
    public static void onEagleBeaconPlaced(UUID ownerUUID) {
        EAGLE_BEACON_BLOCKS_COUNT.merge(ownerUUID, 1, Integer::sum);
    }

    /**
     * Track removal; when the count hits 0, all eagle uses are spent and no reload is running,
     * start the eagle rearm and send sync to the client.
     */
    public static void onEagleBeaconBlockRemoved(Level level, UUID ownerUUID) {
        // For an owner with no entry, merge stores -1, which is removed at once and never reaches
        // 0, so an unmatched removal changes nothing else.
        int n = EAGLE_BEACON_BLOCKS_COUNT.merge(ownerUUID, -1, Integer::sum);
        if (n <= 0) EAGLE_BEACON_BLOCKS_COUNT.remove(ownerUUID);
        // The rearm fires only when the count drops exactly to 0. It needs a non-null m_7654_()
        // and an online owner.
        if (n == 0 && level.m_7654_() != null) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(ownerUUID);
            if (player == null) return;
            PlayerCDData data = getOrCreate(player);
            long now = level.m_46467_();
            data.refillEagleIfReloadDone(now);
            // All four eagle counts must be 0. At the same time, no reload may be pending, or the
            // pending reload must have ended.
            if (data.eagle500Uses == 0 && data.eagleNapalmUses == 0 && data.eagleClusterUses == 0 && data.eagleAirstrikeUses == 0) {
                if (data.eagleReloadCooldownEndTicks == 0 || now >= data.eagleReloadCooldownEndTicks) {
                    startEagleRearm(player);
                    // getData clears didRefillEagleLastGetData and refills again, so the packet
                    // carries the freshly zeroed uses and the new reload end.
                    data = getData(player);
                    StratagemCDS2CPacket packet =
                            new StratagemCDS2CPacket(
                                    data.stratagemCooldownEndTicks,
                                    data.eagle500Uses, data.eagleNapalmUses, data.eagleClusterUses, data.eagleAirstrikeUses,
                                    data.eagleReloadCooldownEndTicks,
                                    hasEagleAttackInProgress(player),
                                    false);
                    ModMessages.INSTANCE.send(
                            PacketDistributor.PLAYER.with(() -> player), packet);
                }
            }
        }
    }

    /**
     * Zeroes all four eagle counts and sets the reload end 4000 ticks ahead. Example: at tick
     * 10000 the end is 14000, and the first refill at tick 14000 or later restores the maximum
     * uses.
     */
    public static void startEagleRearm(ServerPlayer player) {
        if (player.m_150110_().f_35937_) return; // creative: never start rearm CD
        Level level = player.m_9236_();
        long now = level.m_46467_();
        PlayerCDData data = getOrCreate(player);
        data.refillEagleIfReloadDone(now);
        data.eagle500Uses = 0;
        data.eagleNapalmUses = 0;
        data.eagleClusterUses = 0;
        data.eagleAirstrikeUses = 0;
        data.eagleReloadCooldownEndTicks = now + 4000L; // 200 sec
    }

    /**
     * The flag is cleared before refilling, so afterwards it is true only if this call performed
     * the refill.
     */
    public static PlayerCDData getData(ServerPlayer player) {
        Level level = player.m_9236_();
        long now = level.m_46467_();
        PlayerCDData data = getOrCreate(player);
        data.didRefillEagleLastGetData = false;
        data.refillEagleIfReloadDone(now);
        return data;
    }

    /**
     * Returns true only on the call that turns a finished reload back to 0. Example: with an end
     * of 14000, a call at 14005 returns true and the next call returns false. If another entry
     * point refilled first, this returns false.
     */
    public static boolean tickEagleReloadIfDone(ServerPlayer player) {
        Level level = player.m_9236_();
        long now = level.m_46467_();
        PlayerCDData data = getOrCreate(player);
        long old = data.eagleReloadCooldownEndTicks;
        data.refillEagleIfReloadDone(now);
        return old != 0 && data.eagleReloadCooldownEndTicks == 0;
    }

    /** True if this player owns any eagle stratagem beacon entity within 2000 blocks. */
    public static boolean hasEagleAttackInProgress(ServerPlayer player) {
        // The search box is the player's box passed through m_82400_ with 2000. A match needs an
        // owner whose UUID equals the player's, and an item whose stratagem id is an eagle type.
        Level level = player.m_9236_();
        AABB box = player.m_20191_().m_82400_(2000);
        return !level.m_6443_(StratagemBeaconEntity.class, box,
                e -> e.m_19749_() != null && e.m_19749_().m_20148_().equals(player.m_20148_()) && isEagleStratagemType(
                        StratagemBeaconItem.getStratagemType(e.m_7846_()))).isEmpty();
    }

    /**
     * Null or unknown ids give false, because byId returns null for them.
     */
    private static boolean isEagleStratagemType(String stratagemId) {
        StratagemType st = StratagemType.byId(stratagemId);
        return st != null && st.isEagleType();
    }

    /**
     * After removal, the next access creates fresh data with full eagle uses and no cooldowns.
     */
    public static void removePlayer(UUID uuid) {
        PLAYER_DATA.remove(uuid);
        EAGLE_BEACON_BLOCKS_COUNT.remove(uuid);
    }

    /** Remove a single stratagem's cooldown so the player can use it again. */
    public static void clearStratagemCooldown(ServerPlayer player, String stratagemId) {
        if (stratagemId == null) return;
        // Removing the entry makes canUse read 0 for this id. Eagle uses and the eagle reload are
        // left unchanged.
        getOrCreate(player).stratagemCooldownEndTicks.remove(stratagemId);
    }

    private static PlayerCDData getOrCreate(ServerPlayer player) {
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), u -> new PlayerCDData());
    }

    /**
     * Fields are public and changed in place. The cooldown map is passed directly into the sync
     * packet.
     */
    public static final class PlayerCDData {
        public final Map<String, Long> stratagemCooldownEndTicks = new ConcurrentHashMap<>();
        public int eagle500Uses = OffensiveStratagemStats.EAGLE_500KG_MAX_USES;
        public int eagleNapalmUses = OffensiveStratagemStats.EAGLE_NAPALM_MAX_USES;
        public int eagleClusterUses = OffensiveStratagemStats.EAGLE_CLUSTER_MAX_USES;
        public int eagleAirstrikeUses = OffensiveStratagemStats.EAGLE_AIRSTRIKE_MAX_USES;
        /**
         * A value of 0 means no reload is running. Any other value is the tick at which uses
         * refill.
         */
        public long eagleReloadCooldownEndTicks = 0;
        /** Set by refillEagleIfReloadDone; caller can read after getData() to send sync. */
        public boolean didRefillEagleLastGetData = false;

        /**
         * Unknown ids read as 0 uses, so canUse refuses an eagle type that has no case here.
         */
        int getEagleUses(String stratagemId) {
            if (stratagemId == null) return 0;
            return switch (stratagemId) {
                case StratagemIds.EAGLE_500KG -> eagle500Uses;
                case StratagemIds.EAGLE_NAPALM -> eagleNapalmUses;
                case StratagemIds.EAGLE_CLUSTER -> eagleClusterUses;
                case StratagemIds.EAGLE_AIRSTRIKE -> eagleAirstrikeUses;
                default -> 0;
            };
        }

        void consumeEagleUse(String stratagemId) {
            if (stratagemId == null) return;
            switch (stratagemId) {
                case StratagemIds.EAGLE_500KG -> eagle500Uses--;
                case StratagemIds.EAGLE_NAPALM -> eagleNapalmUses--;
                case StratagemIds.EAGLE_CLUSTER -> eagleClusterUses--;
                case StratagemIds.EAGLE_AIRSTRIKE -> eagleAirstrikeUses--;
                default -> {}
            }
        }

        /**
         * Resetting the end to 0 makes the refill happen once per reload. Later calls leave the
         * counts alone until a new rearm sets an end.
         */
        void refillEagleIfReloadDone(long now) {
            if (eagleReloadCooldownEndTicks != 0 && now >= eagleReloadCooldownEndTicks) {
                eagleReloadCooldownEndTicks = 0;
                eagle500Uses = OffensiveStratagemStats.EAGLE_500KG_MAX_USES;
                eagleNapalmUses = OffensiveStratagemStats.EAGLE_NAPALM_MAX_USES;
                eagleClusterUses = OffensiveStratagemStats.EAGLE_CLUSTER_MAX_USES;
                eagleAirstrikeUses = OffensiveStratagemStats.EAGLE_AIRSTRIKE_MAX_USES;
                didRefillEagleLastGetData = true;
            }
        }
    }
}
