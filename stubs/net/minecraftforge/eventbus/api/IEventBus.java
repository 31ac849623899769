// Stand-in for Forge's IEventBus: the interface of the mod bus and MinecraftForge.EVENT_BUS.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** register(SomeClass.class) adds its public static @SubscribeEvent methods; register(instance) its public non-static ones. */
    void register(Object target);

    /** Adds a listener whose event type is the consumer's parameter type (found with typetools, works for method references). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Delivers the event to every listener whose type is assignable from the event's class; returns true if it was canceled. */
    boolean post(Event event);
}
