/* Stand-in for Distant Horizons (OverrideInjector), written for this project. */
package com.seibel.distanthorizons.coreapi.DependencyInjection;

import java.util.HashMap;

public class OverrideInjector {
    private final HashMap<Class<?>, Object> bound = new HashMap<>();
    /**
     * One per type; DH ranks overrides by priority.
     */
    public synchronized void bind(Class<?> type, Object override) { bound.put(type, override); }
    public synchronized Object get(Class<?> type) { return bound.get(type); }
    public synchronized void unbind(Class<?> type, Object override) { bound.remove(type, override); }
}
