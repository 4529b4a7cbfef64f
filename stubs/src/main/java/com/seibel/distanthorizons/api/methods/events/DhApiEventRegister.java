/* Stand-in for Distant Horizons (DhApiEventRegister), written for this project. */
package com.seibel.distanthorizons.api.methods.events;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.*;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import java.util.*;

/**
 * There is no off method, and the fire methods are host hooks; Distant Horizons offers both on and
 * off and raises these events itself.
 */
public class DhApiEventRegister {
    private static final Map<Class<?>, List<Object>> ON = new HashMap<>();
    public static synchronized <T> void on(Class<T> event, T handler) { ON.computeIfAbsent(event, k -> new ArrayList<>()).add(handler); }
    // Host: which handlers are registered for which event.
    public static synchronized String registered() { StringBuilder b = new StringBuilder(); ON.forEach((e, hs) -> hs.forEach(h -> b.append(e.getSimpleName()).append(" -> ").append(h.getClass().getSimpleName()).append('\n'))); return b.toString(); }
    private static synchronized <T> List<T> of(Class<T> e) { return ON.getOrDefault(e, List.of()).stream().map(e::cast).toList(); }
    public static void fireLevelLoad(IDhApiLevelWrapper l) {
        for (var h : of(DhApiLevelLoadEvent.class)) h.onLevelLoad(new DhApiEventParam<>(new DhApiLevelLoadEvent.EventParam(l)));
    }
    public static void fireLevelUnload(IDhApiLevelWrapper l) {
        for (var h : of(DhApiLevelUnloadEvent.class)) h.onLevelUnload(new DhApiEventParam<>(new DhApiLevelUnloadEvent.EventParam(l)));
    }
    public static void fireChunkModified(IDhApiLevelWrapper l, int x, int z) {
        for (var h : of(DhApiChunkModifiedEvent.class)) h.onChunkModified(new DhApiEventParam<>(new DhApiChunkModifiedEvent.EventParam(l, x, z)));
    }
}
