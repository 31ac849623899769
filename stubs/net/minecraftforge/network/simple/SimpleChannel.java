// Stand-in for Forge's SimpleChannel: indexed message types sent through an in-JVM loopback as real bytes.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    /** One registered message type. */
    private record MessageType<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    /** Descriptive: a channel named name (created through NetworkRegistry.newSimpleChannel). */
    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** Registers a message type under index (written as one byte before the message's own bytes). */
    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index) || byClass.containsKey(messageType)) {
            throw new IllegalArgumentException("Duplicate message registration on " + name + ": " + index + " / " + messageType.getName());
        }
        MessageType<M> type = new MessageType<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, type);
        byClass.put(messageType, type);
    }

    /** Client to server: the local client's player is the sender; the handler runs now, its enqueued work on the server's queue. */
    public <M> void sendToServer(M message) {
        if (ServerLifecycleHooks.getCurrentServer() == null) throw new IllegalStateException("No server to send to");
        ServerPlayer sender = Minecraft.m_91087_().f_91074_ instanceof ServerPlayer sp ? sp : null;
        deliver(encode(message), new NetworkEvent.Context(true, sender));
    }

    /** Server to client: delivered when a target player is the local client's player; packets to other players have no client and are dropped. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ByteBuf bytes = encode(message);
        Object localPlayer = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.players()) {
            if (player != null && player == localPlayer) {
                deliver(bytes.duplicate(), new NetworkEvent.Context(false, null));
            }
        }
    }

    /** Writes the index byte and the message's encoding into a fresh buffer. */
    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M message) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        ByteBuf wire = Unpooled.buffer();
        wire.writeByte(type.index());
        type.encoder().accept(message, new FriendlyByteBuf(wire));
        byte[] bytes = new byte[wire.readableBytes()];
        wire.readBytes(bytes);
        return Unpooled.wrappedBuffer(bytes);
    }

    /** Reads the index, decodes the message from the remaining bytes and calls its handler with ctx. */
    @SuppressWarnings("unchecked")
    private void deliver(ByteBuf wire, NetworkEvent.Context ctx) {
        int index = wire.readUnsignedByte();
        MessageType<Object> type = (MessageType<Object>) byIndex.get(index);
        if (type == null) throw new IllegalStateException("Received unknown message index " + index + " on channel " + name);
        Object message = type.decoder().apply(new FriendlyByteBuf(wire));
        // The handler runs at once on the sending thread, while Forge runs it on the network
        // thread when the packet arrives.
        type.handler().accept(message, () -> ctx);
    }
}
