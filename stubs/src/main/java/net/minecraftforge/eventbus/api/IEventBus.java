/* Stand-in for Forge (IEventBus), written for this project. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    boolean post(Event event);
}
