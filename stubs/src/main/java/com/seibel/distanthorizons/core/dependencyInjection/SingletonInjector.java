/* Stand-in for Distant Horizons (SingletonInjector), written for this project. */
package com.seibel.distanthorizons.core.dependencyInjection;

import java.util.concurrent.ConcurrentHashMap;

public class SingletonInjector {
    public static final SingletonInjector INSTANCE = new SingletonInjector();
    private final ConcurrentHashMap<Class<?>, Object> bound = new ConcurrentHashMap<>();
    /**
     * Rebinding silently replaces; DH's injector rejects duplicate bindings.
     */
    public <T> void bind(Class<T> type, T singleton) { bound.put(type, singleton); }
    public <T> T get(Class<T> type) { return type.cast(bound.get(type)); }
}
