// Stand-in for Forge's NetworkEvent: holds the Context a packet handler receives.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    /** The receiving side's view of one packet: who sent it and where its work runs. */
    public static class Context {
        private final boolean toServer;
        @Nullable
        private final ServerPlayer sender;

        /** Descriptive: created by SimpleChannel; toServer marks a client-to-server packet from sender. */
        public Context(boolean toServer, @Nullable ServerPlayer sender) {
            this.toServer = toServer;
            this.sender = sender;
        }

        /** The sending player for client-to-server packets; null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Queues work on the receiving side's main thread: the server's task queue, or the client's. */
        public void enqueueWork(Runnable runnable) {
            // Returns nothing here, while Forge returns a CompletableFuture that completes once
            // the work has run.
            if (toServer) {
                ServerLifecycleHooks.getCurrentServer().execute(runnable);
            } else {
                Minecraft.m_91087_().execute(runnable);
            }
        }

        /** Marks the packet as handled; the loopback delivers each packet once, so nothing reads it. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
