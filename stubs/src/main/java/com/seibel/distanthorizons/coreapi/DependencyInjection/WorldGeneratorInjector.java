/* Stand-in for Distant Horizons (WorldGeneratorInjector), written for this project. */
package com.seibel.distanthorizons.coreapi.DependencyInjection;

import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import java.util.HashMap;

public class WorldGeneratorInjector {
    // Host: no Mixin runtime weaves the mod's accessor in here, so the host installs a subclass that implements it.
    public static WorldGeneratorInjector INSTANCE = new WorldGeneratorInjector();
    protected final HashMap<IDhApiLevelWrapper, OverrideInjector> worldGeneratorByLevelWrapper = new HashMap<>();
    public synchronized void registerWorldGeneratorOverride(IDhApiLevelWrapper level, IDhApiWorldGenerator generator) {
        worldGeneratorByLevelWrapper.computeIfAbsent(level, k -> new OverrideInjector()).bind(IDhApiWorldGenerator.class, generator);
    }
    public synchronized IDhApiWorldGenerator get(IDhApiLevelWrapper level) {
        OverrideInjector o = worldGeneratorByLevelWrapper.get(level);
        return o == null ? null : (IDhApiWorldGenerator) o.get(IDhApiWorldGenerator.class);
    }
}
