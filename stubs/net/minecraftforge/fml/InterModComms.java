// Stand-in for Forge's InterModComms: queues messages from one mod to another, handed out by the loader during IMC processing.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class InterModComms {
    /** One queued message: target mod id, method name and the payload supplier. */
    public record IMCMessage(String modId, String method, Supplier<?> messageSupplier) {}

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    /** Queues a message for modId; returns false (and drops it) when that mod is not loaded. */
    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        if (!ModList.get().isLoaded(modId)) return false;
        synchronized (QUEUE) {
            QUEUE.add(new IMCMessage(modId, method, thing));
        }
        return true;
    }

    /** Descriptive: removes and returns the queued messages addressed to modId, in send order. */
    public static List<IMCMessage> takeMessages(String modId) {
        synchronized (QUEUE) {
            List<IMCMessage> out = new ArrayList<>();
            QUEUE.removeIf(m -> {
                if (!m.modId().equals(modId)) return false;
                out.add(m);
                return true;
            });
            return out;
        }
    }
}
