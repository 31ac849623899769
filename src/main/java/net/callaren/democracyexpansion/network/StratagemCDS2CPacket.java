/*
 * Carries a player's stratagem cooldown state from server to client: a map from stratagem id to
 * the tick its cooldown ends, remaining uses for four eagle strikes, the tick the eagle reload
 * ends, and two flags. The constructor copies the map, so later changes to the source map do not
 * alter a packet already built. encode and decode must keep the same field order, and decode
 * accepts a payload that stops before the flags. handle defers to StratagemCDS2CPacketClient on
 * the client.
 */
package net.callaren.democracyexpansion.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent when a stratagem is used or when the client requests it.
 * Contains cooldown end times and limited-use reserves.
 */
public class StratagemCDS2CPacket {
    /**
     * Keys are stratagem ids and values are end ticks; never null after construction.
     */
    private final Map<String, Long> stratagemCooldownEndTicks;
    private final int eagle500Uses;
    private final int eagleNapalmUses;
    private final int eagleClusterUses;
    private final int eagleAirstrikeUses;
    private final long eagleReloadCooldownEndTicks;
    /** True if an eagle attack is in progress. */
    private final boolean eagleAttackInProgress;
    /** True if an eagle rearm just completed. */
    private final boolean eagleRearmJustCompleted;

    public StratagemCDS2CPacket(Map<String, Long> stratagemCooldownEndTicks,
                                int eagle500Uses, int eagleNapalmUses, int eagleClusterUses, int eagleAirstrikeUses,
                                long eagleReloadCooldownEndTicks, boolean eagleAttackInProgress) {
        // Shorter form for callers with no rearm completion to report; the flag defaults to false.
        this(stratagemCooldownEndTicks, eagle500Uses, eagleNapalmUses, eagleClusterUses, eagleAirstrikeUses,
                eagleReloadCooldownEndTicks, eagleAttackInProgress, false);
    }

    public StratagemCDS2CPacket(Map<String, Long> stratagemCooldownEndTicks,
                                int eagle500Uses, int eagleNapalmUses, int eagleClusterUses, int eagleAirstrikeUses,
                                long eagleReloadCooldownEndTicks, boolean eagleAttackInProgress, boolean eagleRearmJustCompleted) {
        // A null map becomes an empty one, so encode can always write a size; a non-null map is
        // copied into a new HashMap.
        this.stratagemCooldownEndTicks = stratagemCooldownEndTicks != null ? new HashMap<>(stratagemCooldownEndTicks) : new HashMap<>();
        this.eagle500Uses = eagle500Uses;
        this.eagleNapalmUses = eagleNapalmUses;
        this.eagleClusterUses = eagleClusterUses;
        this.eagleAirstrikeUses = eagleAirstrikeUses;
        this.eagleReloadCooldownEndTicks = eagleReloadCooldownEndTicks;
        this.eagleAttackInProgress = eagleAttackInProgress;
        this.eagleRearmJustCompleted = eagleRearmJustCompleted;
    }

    public boolean isEagleAttackInProgress() { return eagleAttackInProgress; }

    public Map<String, Long> getStratagemCooldownEndTicks() { return stratagemCooldownEndTicks; }
    public int getEagle500Uses() { return eagle500Uses; }
    public int getEagleNapalmUses() { return eagleNapalmUses; }
    public int getEagleClusterUses() { return eagleClusterUses; }

    public int getEagleAirstrikeUses() { return eagleAirstrikeUses; }
    public long getEagleReloadCooldownEndTicks() { return eagleReloadCooldownEndTicks; }
    public boolean isEagleRearmJustCompleted() { return eagleRearmJustCompleted; }

    public static void encode(StratagemCDS2CPacket packet, FriendlyByteBuf buf) {
        Map<String, Long> map = packet.stratagemCooldownEndTicks;
        // The entry count goes first so decode knows how many key/value pairs to read; HashMap
        // entries may arrive in any order, which decode does not rely on.
        buf.m_130130_(map.size());
        for (Map.Entry<String, Long> e : map.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.writeLong(e.getValue());
        }
        buf.writeInt(packet.eagle500Uses);
        buf.writeInt(packet.eagleNapalmUses);
        buf.writeInt(packet.eagleClusterUses);
        buf.writeInt(packet.eagleAirstrikeUses);
        buf.writeLong(packet.eagleReloadCooldownEndTicks);
        buf.writeBoolean(packet.eagleAttackInProgress);
        buf.writeBoolean(packet.eagleRearmJustCompleted);
    }

    public static StratagemCDS2CPacket decode(FriendlyByteBuf buf) {
        int mapSize = buf.m_130242_();
        Map<String, Long> endTicks = new HashMap<>();
        for (int i = 0; i < mapSize; i++) {
            // Key is read before value, matching the write order in encode.
            endTicks.put(buf.m_130277_(), buf.readLong());
        }
        int eagle500 = buf.readInt();
        int eagleNapalm = buf.readInt();
        int eagleCluster = buf.readInt();
        int eagleAirstrike = buf.readInt();
        long eagleReload = buf.readLong();
        // If the buffer ends after the reload tick, each missing flag reads as false instead of
        // failing; for example, a payload holding the map, four ints and one long with no bytes
        // after them yields both flags false.
        boolean eagleAttackInProgress = buf.readableBytes() >= 1 ? buf.readBoolean() : false;
        boolean eagleRearmJustCompleted = buf.readableBytes() >= 1 ? buf.readBoolean() : false;
        return new StratagemCDS2CPacket(endTicks, eagle500, eagleNapalm, eagleCluster, eagleAirstrike, eagleReload, eagleAttackInProgress, eagleRearmJustCompleted);
    }

    public static void handle(StratagemCDS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork moves the update onto the main thread, and unsafeRunWhenOn runs it only on
        // the client dist, so a dedicated server does not load StratagemCDS2CPacketClient.
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> StratagemCDS2CPacketClient.handleClient(packet))
        );
        ctx.setPacketHandled(true);
    }
}
