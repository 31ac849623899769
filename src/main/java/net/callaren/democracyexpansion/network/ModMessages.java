/*
 * Creates the mod's one network channel and registers its four packet types with their encode,
 * decode and handle methods. The channel reports protocol version "1" and accepts a peer only when
 * its version string equals that.
 */
package net.callaren.democracyexpansion.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("democracy_expansion", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Each registration takes the next id, so ids 0 to 3 follow the order of calls in register;
     * both sides must register in this same order for the ids to line up.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++, StratagemSuccessC2SPacket.class, StratagemSuccessC2SPacket::encode, StratagemSuccessC2SPacket::decode, StratagemSuccessC2SPacket::handle);
        INSTANCE.registerMessage(packetId++, RequestStratagemCDC2SPacket.class, RequestStratagemCDC2SPacket::encode, RequestStratagemCDC2SPacket::decode, RequestStratagemCDC2SPacket::handle);
        INSTANCE.registerMessage(packetId++, StratagemCDS2CPacket.class, StratagemCDS2CPacket::encode, StratagemCDS2CPacket::decode, StratagemCDS2CPacket::handle);
        INSTANCE.registerMessage(packetId++, ContextStrategemS2CPacket.class, ContextStrategemS2CPacket::encode, ContextStrategemS2CPacket::decode, ContextStrategemS2CPacket::handle);
    }
}
