// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A plain event bus. Listeners run by priority (HIGHEST first), and within one priority in the
 * order they were added. A listener receives every event whose class is its type or a subclass.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, boolean receiveCanceled, Consumer<Event> call) {
    }

    private final Map<EventPriority, List<Listener>> listeners = new EnumMap<>(EventPriority.class);
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    public EventBus() {
        for (EventPriority priority : EventPriority.values()) {
            listeners.put(priority, new CopyOnWriteArrayList<>());
        }
    }

    /**
     * A Class registers its public static @SubscribeEvent methods, any other object its public
     * instance ones. Registering the same target again does nothing. Methods of one target are
     * added in name order, since reflection gives no declaration order.
     */
    @Override
    public void register(Object target) {
        if (registered.contains(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        for (Method m : cls.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class)) {
                methods.add(m);
            }
        }
        methods.sort(Comparator.comparing(Method::getName).thenComparing(Method::toString));
        List<Map.Entry<EventPriority, Listener>> found = new ArrayList<>();
        for (Method m : methods) {
            if (Modifier.isStatic(m.getModifiers()) != isClass) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must be "
                        + (isClass ? "static (a class was registered)" : "an instance method (an object was registered)"));
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event parameter");
            }
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            found.add(Map.entry(info.priority(), new Listener(params[0], info.receiveCanceled(), e -> invoke(m, receiver, e))));
        }
        registered.add(target);
        for (Map.Entry<EventPriority, Listener> entry : found) {
            listeners.get(entry.getKey()).add(entry.getValue());
        }
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        listeners.get(priority).add(new Listener(type, receiveCanceled, e -> listener.accept(type.cast(e))));
    }

    @Override
    public boolean post(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener l : listeners.get(priority)) {
                if (l.type().isInstance(event) && (l.receiveCanceled() || !event.isCanceled())) {
                    l.call().accept(event);
                }
            }
        }
        return event.isCanceled();
    }

    /** Calls a listener method; its unchecked exceptions pass through, checked ones are wrapped. */
    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
