/*
 * Passes a decoded cooldown packet into StratagemCooldownClient: the cooldown map, four eagle use
 * counts, reload end tick and attack flag, in the order update takes them.
 */
package net.callaren.democracyexpansion.network;

import net.callaren.democracyexpansion.client.StratagemCooldownClient;

/** Client-side only: update StratagemCooldownClient. */
public class StratagemCDS2CPacketClient {
    public static void handleClient(StratagemCDS2CPacket packet) {
        StratagemCooldownClient.update(
                packet.getStratagemCooldownEndTicks(),
                packet.getEagle500Uses(),
                packet.getEagleNapalmUses(),
                packet.getEagleClusterUses(),
                packet.getEagleAirstrikeUses(),
                packet.getEagleReloadCooldownEndTicks(),
                packet.isEagleAttackInProgress());
    }
}
