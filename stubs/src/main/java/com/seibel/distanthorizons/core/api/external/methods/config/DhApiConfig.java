/* Stand-in for Distant Horizons (DhApiConfig), written for this project. */
package com.seibel.distanthorizons.core.api.external.methods.config;

import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;
import com.seibel.distanthorizons.api.interfaces.config.*;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;

public class DhApiConfig implements IDhApiConfig {
    final Value<Integer> distance = new Value<>(256);
    final Value<EDhApiHorizontalQuality> quality = new Value<>(EDhApiHorizontalQuality.MEDIUM);
    public IDhApiGraphicsConfig graphics() {
        return new IDhApiGraphicsConfig() {
            public Value<Integer> chunkRenderDistance() { return distance; }
            public Value<EDhApiHorizontalQuality> horizontalQuality() { return quality; }
        };
    }
    // Host hook: the player's own value.
    public static <T> void playerSets(IDhApiConfigValue<T> value, T own) { ((Value<T>) value).own = own; }
    private static final class Value<T> implements IDhApiConfigValue<T> {
        T own, api;
        Value(T v) { own = v; }
        public T getValue() { return api != null ? api : own; }
        public boolean setValue(T v) { api = v; return true; }
        public boolean clearValue() { return setValue(null); }
    }
}
