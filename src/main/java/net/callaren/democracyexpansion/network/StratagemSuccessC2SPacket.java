/*
 * Handles a client's report that a stratagem input succeeded. The server drops the request unless
 * there is a sender and a non-empty id, the stratagem is unlocked and it is off cooldown. Eagle
 * rearm starts a rearm instead of issuing an item; any other id places a beacon tagged with that
 * id in the offhand and starts its cooldown. Either path sends the updated StratagemCDS2CPacket
 * back to that player only.
 */
package net.callaren.democracyexpansion.network;

import java.util.function.Supplier;

import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.StratagemCooldownTracker;
import net.callaren.democracyexpansion.curios.StratagemEquippedHelper;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sent by the client when the player successfully activates a stratagem.
 * Contains the chosen stratagem id. Checks it is unlocked and not on cooldown, then either starts an
 * eagle rearm or gives the player a stratagem beacon in the offhand.
 */
public class StratagemSuccessC2SPacket {
    private final String stratagemId;

    public StratagemSuccessC2SPacket(String stratagemId) {
        this.stratagemId = stratagemId;
    }

    public static void encode(StratagemSuccessC2SPacket packet, FriendlyByteBuf buf) {
        // A null id is sent as an empty string, which handle then rejects.
        buf.m_130070_(packet.stratagemId != null ? packet.stratagemId : "");
    }

    public static StratagemSuccessC2SPacket decode(FriendlyByteBuf buf) {
        return new StratagemSuccessC2SPacket(buf.m_130277_());
    }

    public static void handle(StratagemSuccessC2SPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            String id = packet.stratagemId;
            // No state changes until this check and the two below pass; an empty id, as sent for
            // null, stops here.
            if (player == null || id == null || id.isEmpty()) return;
            if (!StratagemEquippedHelper.isStratagemUnlocked(player, id)) return;
            if (!StratagemCooldownTracker.canUse(player, id)) return;
            // Eagle rearm gives no beacon and skips the inventory check; it only starts the rearm,
            // syncs the client, then returns.
            if ("eagle_rearm".equals(id)) {
                StratagemCooldownTracker.startEagleRearm(player);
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
                ModMessages.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), reply);
                return;
            }
            // A beacon already in the inventory blocks a second one, and the cooldown is not
            // started in that case.
            if (StratagemBeaconItem.hasStratagemBeaconInInventory(player)) return;

            ItemStack beacon = new ItemStack(ModItems.STRATAGEM_BEACON.get(), 1);
            StratagemBeaconItem.setStratagemType(beacon, id);
            ItemStack offhand = player.m_21120_(InteractionHand.OFF_HAND);
            // When the check on the current offhand stack passes, its data is saved into the
            // beacon's tag under StoredOffhand before the beacon replaces it, so the displaced
            // item's data travels with the beacon.
            if (!offhand.m_41619_()) {
                beacon.m_41784_().m_128365_("StoredOffhand", offhand.m_41739_(new CompoundTag()));
            }
            player.m_21008_(InteractionHand.OFF_HAND, beacon);
            // The cooldown starts only after the beacon is placed, and the reply reads tracker
            // data afterwards so it includes this new end tick.
            StratagemCooldownTracker.startCooldown(player, id);
            StratagemCooldownTracker.PlayerCDData data = StratagemCooldownTracker.getData(player);
            ModMessages.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new StratagemCDS2CPacket(
                    data.stratagemCooldownEndTicks,
                    data.eagle500Uses,
                    data.eagleNapalmUses,
                    data.eagleClusterUses,
                    data.eagleAirstrikeUses,
                    data.eagleReloadCooldownEndTicks,
                    StratagemCooldownTracker.hasEagleAttackInProgress(player),
                    false));
        });
        ctx.setPacketHandled(true);
    }
}
