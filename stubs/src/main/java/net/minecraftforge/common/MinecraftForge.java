/* Stand-in for Forge (MinecraftForge), written for this project. */
package net.minecraftforge.common;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new Bus();

    // A lambda's event type cannot be read, so each listener is offered the event: one of another type fails
    // its entry cast straight into post (the lambda's frame is hidden) and is not offered that type again.
    private static final class Bus implements IEventBus {
        private record Listener(Consumer<Event> consumer, Set<Class<?>> refused) { }
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) { listeners.add(new Listener((Consumer<Event>) listener, ConcurrentHashMap.newKeySet())); }

        public boolean post(Event event) {
            for (Listener l : listeners) {
                if (l.refused.contains(event.getClass())) continue;
                try {
                    l.consumer.accept(event);
                } catch (ClassCastException e) {
                    StackTraceElement[] at = e.getStackTrace();
                    if (at.length > 0 && !at[0].getClassName().equals(Bus.class.getName())) throw e;
                    l.refused.add(event.getClass());
                }
            }
            return false;
        }
    }
}
