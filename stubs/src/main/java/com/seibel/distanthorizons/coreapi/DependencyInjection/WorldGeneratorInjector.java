/* Stand-in for Distant Horizons (WorldGeneratorInjector), written for this project's host example and tests. */
package com.seibel.distanthorizons.coreapi.DependencyInjection;

import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import java.util.HashMap;

public class WorldGeneratorInjector {
    public static final WorldGeneratorInjector INSTANCE = new WorldGeneratorInjector();
    private final HashMap<IDhApiLevelWrapper, OverrideInjector> worldGeneratorByLevelWrapper = new HashMap<>();
    public synchronized void registerWorldGeneratorOverride(IDhApiLevelWrapper level, IDhApiWorldGenerator generator) {
        worldGeneratorByLevelWrapper.computeIfAbsent(level, k -> new OverrideInjector()).bind(IDhApiWorldGenerator.class, generator);
    }
    public synchronized IDhApiWorldGenerator get(IDhApiLevelWrapper level) {
        OverrideInjector o = worldGeneratorByLevelWrapper.get(level);
        return o == null ? null : (IDhApiWorldGenerator) o.get(IDhApiWorldGenerator.class);
    }
}
