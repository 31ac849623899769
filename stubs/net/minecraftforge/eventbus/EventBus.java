// Stand-in for Forge's EventBus: the IEventBus implementation used for MinecraftForge.EVENT_BUS and each mod's bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** One registered listener: the event type it accepts and what to run. */
    private record Listener(Class<?> eventType, Consumer<Event> action) {}

    /** Listeners in registration order; copy-on-write so listeners may register others while an event is posted. */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Creates an empty bus. */
    public EventBus() {
    }

    /** Class target: its public static @SubscribeEvent methods; any other object: its public non-static ones. */
    @Override
    public void register(Object target) {
        boolean byClass = target instanceof Class<?>;
        Class<?> type = byClass ? (Class<?>) target : target.getClass();
        Object receiver = byClass ? null : target;
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(method.getModifiers()) != byClass) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments; event handler methods must require a single argument of an Event subtype");
            }
            method.setAccessible(true);
            listeners.add(new Listener(params[0], event -> invoke(method, receiver, event)));
        }
    }

    /** Runs a reflective listener, rethrowing what the listener threw. */
    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Resolves the consumer's event type with TypeResolver and adds it as a listener. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Failed to resolve the event type of consumer " + consumer);
        }
        Consumer<Event> action = (Consumer<Event>) consumer;
        listeners.add(new Listener(type, action));
    }

    /** Calls every matching listener in registration order; once canceled, the remaining listeners are skipped. */
    @Override
    public boolean post(Event event) {
        // Listeners run in plain registration order here, since there are no priorities; Forge
        // runs them from HIGHEST to LOWEST priority.
        for (Listener listener : listeners) {
            // This stub stops at cancellation. Forge still calls later listeners that were
            // registered to receive canceled events.
            if (event.isCanceled()) break;
            if (listener.eventType().isInstance(event)) {
                listener.action().accept(event);
            }
        }
        return event.isCanceled();
    }
}
