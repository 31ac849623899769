// Stand-in for Minecraft 1.20.1's ClientPacketListener: the client's connection to the (integrated) server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
