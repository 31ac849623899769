/*
 * Drives eagle rearm completion at the end of each server tick, for the level whose key is
 * Level.f_46428_. For each online player it calls StratagemCooldownTracker.tickEagleReloadIfDone.
 * When that returns true, it sends that player a StratagemCDS2CPacket built from the tracker's
 * current data.
 */
package net.callaren.democracyexpansion;

import net.callaren.democracyexpansion.network.ModMessages;
import net.callaren.democracyexpansion.network.StratagemCDS2CPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-only: each overworld {@link Level} tick, advance eagle rearm timers per player and sync when it completes.
 */
public class EagleRearmCompleteHandler {

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase continues, so tracker work runs once per level tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (event.level instanceof ServerLevel serverLevel) {
            if (serverLevel.m_46472_() != Level.f_46428_) return; // only tick once using overworld
            var server = serverLevel.m_7654_();
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (StratagemCooldownTracker.tickEagleReloadIfDone(player)) {
                    var data = StratagemCooldownTracker.getData(player);
                    // The data is read after the tick call, so the packet carries the state that
                    // call left behind.
                    var packet = new StratagemCDS2CPacket(data.stratagemCooldownEndTicks, data.eagle500Uses, data.eagleNapalmUses, data.eagleClusterUses, data.eagleAirstrikeUses, data.eagleReloadCooldownEndTicks, StratagemCooldownTracker.hasEagleAttackInProgress(player), true);
                    // Goes to this player alone; no other player receives this sync.
                    ModMessages.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
                }
            }
        }
    }
}
