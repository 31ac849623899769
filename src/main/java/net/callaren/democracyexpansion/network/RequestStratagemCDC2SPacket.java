/*
 * Lets a client ask the server for its current cooldown state. The request has no payload, and the
 * server answers the sender with a StratagemCDS2CPacket built from StratagemCooldownTracker data,
 * with the rearm-completed flag set to false.
 */
package net.callaren.democracyexpansion.network;

import java.util.function.Supplier;

import net.callaren.democracyexpansion.StratagemCooldownTracker;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client -> Server: request current stratagem cooldown data. Server replies with StratagemCDS2CPacket. */
public class RequestStratagemCDC2SPacket {

    public static void encode(RequestStratagemCDC2SPacket packet, FriendlyByteBuf buf) {
        // no fields
    }

    public static RequestStratagemCDC2SPacket decode(FriendlyByteBuf buf) {
        return new RequestStratagemCDC2SPacket();
    }

    public static void handle(RequestStratagemCDC2SPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // With no sending player there is nobody to reply to, so the request is dropped.
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            StratagemCooldownTracker.PlayerCDData data = StratagemCooldownTracker.getData(player);
            StratagemCDS2CPacket reply = new StratagemCDS2CPacket(
                    data.stratagemCooldownEndTicks,
                    data.eagle500Uses,
                    data.eagleNapalmUses,
                    data.eagleClusterUses,
                    data.eagleAirstrikeUses,
                    data.eagleReloadCooldownEndTicks,
                    StratagemCooldownTracker.hasEagleAttackInProgress(player),
                    false);
            // Sent only to the requesting player, not broadcast.
            ModMessages.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), reply);
        });
        ctx.setPacketHandled(true);
    }
}
