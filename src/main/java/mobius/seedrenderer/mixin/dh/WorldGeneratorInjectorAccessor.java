/*
 * Exposes Distant Horizons' per-level map of world generator overrides, which has no public
 * getter, so SeedWorldGenBinding can unbind its own generator from a level that stands down.
 */
package mobius.seedrenderer.mixin.dh;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.coreapi.DependencyInjection.OverrideInjector;
import com.seibel.distanthorizons.coreapi.DependencyInjection.WorldGeneratorInjector;

import java.util.HashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads {@code WorldGeneratorInjector}'s generators by level.
 */
@Mixin(value = WorldGeneratorInjector.class, remap = false)
public interface WorldGeneratorInjectorAccessor {
    /** The override injector of each level that has one. */
    @Accessor(value = "worldGeneratorByLevelWrapper", remap = false)
    HashMap<IDhApiLevelWrapper, OverrideInjector> seedgen$generatorsByLevel();
}
