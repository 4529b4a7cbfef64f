/* Stand-in for Distant Horizons (DhApiConfig), written for this project. */
package com.seibel.distanthorizons.core.api.external.methods.config;

import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;

public class DhApiConfig {
    public static final DhApiConfig INSTANCE = new DhApiConfig();
    private final Value<Integer> distance = new Value<>(256);
    private final Value<EDhApiHorizontalQuality> quality = new Value<>(EDhApiHorizontalQuality.MEDIUM);
    public DhApiConfig graphics() { return this; }
    public Value<Integer> chunkRenderDistance() { return distance; }
    public Value<EDhApiHorizontalQuality> horizontalQuality() { return quality; }
    public static final class Value<T> {
        private volatile T value;
        Value(T v) { value = v; }
        public T getValue() { return value; }
        public boolean setValue(T v) { value = v; return true; }
    }
}
