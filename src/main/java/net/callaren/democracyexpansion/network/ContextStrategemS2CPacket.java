/*
 * Carries a server-to-client message that adds or removes the stratagem label and direction
 * sequence for one entity, keyed by its network id. encode writes the id and add flag, then, only
 * when adding, the name, a count and one value per direction; decode reads them back in that same
 * order, so the two must change together. handle runs the work on the main thread and, on the
 * client only, passes it to ContextStratagemClient.
 */
package net.callaren.democracyexpansion.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.callaren.democracyexpansion.client.ContextStratagemClient;
import net.callaren.democracyexpansion.client.StratagemDirection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the client to show (add) or drop (remove) the stratagem name and key sequence for an entity.
 * The name and sequence are only sent when adding.
 */
public class ContextStrategemS2CPacket {
    /**
     * Passed unchanged to both ContextStratagemClient.add and remove, so the same id must be used
     * to drop a label that was added.
     */
    private final int entityNetId;
    private final boolean add;
    private final String displayName;
    private final List<StratagemDirection> sequence;

    public ContextStrategemS2CPacket(int entityNetId, boolean add, String displayName, List<StratagemDirection> sequence) {
        this.entityNetId = entityNetId;
        this.add = add;
        this.displayName = displayName;
        this.sequence = sequence;
    }

    public static void encode(ContextStrategemS2CPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityNetId);
        buf.writeBoolean(packet.add);
        if (packet.add) {
            // The 256 limit here must match the one passed when reading in decode.
            buf.m_130072_(packet.displayName, 256);
            // The count goes first so decode knows how many directions follow; an empty list sends
            // zero and no directions.
            buf.m_130130_(packet.sequence.size());
            for (StratagemDirection dir : packet.sequence) {
                buf.m_130068_(dir);
            }
        }
    }

    public static ContextStrategemS2CPacket decode(FriendlyByteBuf buf) {
        int id = buf.readInt();
        boolean add = buf.readBoolean();
        if (add) {
            String name = buf.m_130136_(256);
            int count = buf.m_130242_();
            List<StratagemDirection> seq = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                seq.add(buf.m_130066_(StratagemDirection.class));
            }
            return new ContextStrategemS2CPacket(id, true, name, seq);
        }
        // A remove packet carries no name or sequence, so placeholders fill those fields; handle
        // never reads them on this path.
        return new ContextStrategemS2CPacket(id, false, "", List.of());
    }

    public static void handle(ContextStrategemS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (packet.add) {
                ContextStratagemClient.add(packet.entityNetId, packet.displayName, packet.sequence);
            } else {
                ContextStratagemClient.remove(packet.entityNetId);
            }
        }));
        ctx.setPacketHandled(true);
    }
}
