/*
 * Hooks the seed-based LOD generator into Distant Horizons. register always adds the level-load
 * listener and WorldUnloadCleanup, and adds the chunk-modified listener and ExtendedRenderDistance
 * only when DhMixinPlugin.INERT is false. On each level load, onLevelLoad runs a fixed chain of
 * checks, mostly through WorldgenCompat. The first check that objects unbinds any earlier
 * SeedWorldGenerator through standDownFromLevel and records its reason with
 * WorldgenCompat.standDown. Only a level that passes every check gets a new generator registered
 * as its override; that generator is then handed to TerrainAgreement and LevelRetention and
 * described in the log.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiChunkModifiedEvent;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiLevelLoadEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import com.seibel.distanthorizons.coreapi.DependencyInjection.OverrideInjector;
import com.seibel.distanthorizons.coreapi.DependencyInjection.WorldGeneratorInjector;

import java.util.HashMap;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.compat.WorldgenCompat;
import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.dev.LevelRetention;
import mobius.seedrenderer.mixin.dh.DhMixinPlugin;
import mobius.seedrenderer.mixin.dh.WorldGeneratorInjectorAccessor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Connects Seed Renderer to Distant Horizons by registering for the level-load event, then
 * binding our world generator override for each dimension it can draw.
 */
public final class SeedWorldGenBinding extends DhApiLevelLoadEvent {

	public static void register() {
		// Register ourselves as the LevelLoad event listener.
		DhApiEventRegister.on(DhApiLevelLoadEvent.class, new SeedWorldGenBinding());
		// Not registered when the mixin plugin is inert.
		if (!DhMixinPlugin.INERT) {
			DhApiEventRegister.on(DhApiChunkModifiedEvent.class, new VisitedTerrainListener());
			ExtendedRenderDistance.register();
		}
		WorldUnloadCleanup.register();
		SeedRenderer.LOGGER.info("Seed Renderer bound to Distant Horizons; awaiting level load");
	}

	@Override
	public void onLevelLoad(DhApiEventParam<DhApiLevelLoadEvent.EventParam> event) {
		// Start time for the bind duration logged at the end, so the figure covers every check and
		// the generator's creation.
		long startedAt = System.nanoTime();
		// Any failure here is logged rather than thrown into Distant Horizons' event handling;
		// Throwable also covers linkage errors.
		try {
			Object wrapped = event.value.levelWrapper.getWrappedMcObject();
			if (!(wrapped instanceof ServerLevel level)) {
				// Only server levels are handled here.
				return;
			}
			// Levels hosted without a dedicated server get the extended render distance.
			if (!level.m_7654_().m_6982_()) {
				// This hosted-game step runs before the ceiling and config checks, so it happens
				// even for levels that stand down further on; it is passed the combined
				// enabled-and-not-inert flag.
				boolean seedGenActive = SeedGenConfig.get().enabled && !DhMixinPlugin.INERT;
				ExtendedRenderDistance.onHostedLevelLoad(seedGenActive);
			}

			// A level with a ceiling gets through only when its key equals Level.f_46429_; all
			// others stop here with just a log line.
			if (level.m_6042_().f_63856_()
					&& !level.m_46472_().equals(Level.f_46429_)) {
				// The column model has no valid form for a ceiled dimension other than the Nether.
				SeedRenderer.LOGGER.info("Seed Renderer skipping {}: no column model for a dimension with a ceiling",
						level.m_46472_().m_135782_());
				return;
			}

			// Bind only when LODs are enabled and the integration initialised.
			if (!SeedGenConfig.get().enabled || DhMixinPlugin.INERT) {
				// Every stand-down below keeps the same order: first unbind any earlier
				// SeedWorldGenerator, then record the reason for this dimension.
				standDownFromLevel(event.value.levelWrapper); // unbind if we were bound earlier
				WorldgenCompat.standDown(level.m_46472_(),
						level.m_7654_().m_6982_()
								? "Off. Turning it on applies after a server restart."
								: "Off. Turning it on applies to the next world you load.");
				return;
			}
			// A mod that folds this world's space draws its distant terrain itself.
			String space = WorldgenCompat.spaceFolder();
			// Each WorldgenCompat query below returns null when it has no objection, or else a
			// name or reason that is spliced into the stand-down message. The first non-null
			// answer wins.
			if (space != null) {
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(),
						"Off: " + space + " folds this world's space and draws its distant terrain"
						+ " itself. Distant Horizons gets its LODs from that mod.");
				return;
			}
			// Terrain that SeedGen does not draw is left to Distant Horizons.
			String notDrawn = WorldgenCompat.notDrawn(level.m_9598_(), level.m_46472_());
			if (notDrawn != null) {
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(),
						"Off in the Overworld: SeedGen does not draw " + notDrawn
						+ ". Distant Horizons generates it instead.");
				return;
			}
			// A far lands mod changes how the game's noise loses precision.
			String farlands = WorldgenCompat.farlandsMod();
			if (farlands != null) {
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(),
						"Off: " + farlands + " puts the far lands back by changing how the game's noise"
						+ " loses precision, which cannot be followed from a seed. Distant Horizons"
						+ " generates it instead.");
				return;
			}
			// A generator that makes terrain in its own code cannot be read from the noise.
			String foreign = WorldgenCompat.foreignTerrain(level.m_7726_().m_8481_());
			if (foreign != null) {
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(),
						"Off: " + foreign + " makes this dimension's terrain in its own code, not in the"
						+ " noise this mod can read.");
				return;
			}
			// Terrain replaced by something else would not match what SeedGen draws.
			String overridden = WorldgenCompat.overriddenTerrain(
					level.m_7726_().m_8481_(), level, level.m_7726_().m_214994_());
			if (overridden != null) {
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(), "Off: " + overridden);
				return;
			}
			// Reached only when every check has passed, so any stand-down recorded for this
			// dimension by an earlier load is cleared before the generator is built.
			WorldgenCompat.clearStandDown(level.m_46472_());

			SeedWorldGenerator generator;
			try {
				// Creation ends in one of two ways besides success. A RuntimeException is logged
				// and stands the level down. A null result returns without unbinding or recording
				// a reason.
				generator = SeedWorldGenerator.createOrNull(event.value.levelWrapper, level);
			} catch (RuntimeException unusable) {
				// A dimension whose terrain cannot be sampled stands down alone and says why.
				SeedRenderer.LOGGER.error("Seed Renderer could not sample {}",
						level.m_46472_(), unusable);
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(),
						"Off: could not read this world's terrain.");
				return;
			}
			if (generator == null) {
				return; // no generator for this level; leave the default generator
			}
			// Check once more with the generator's own surface before binding it.
			String undrawable = WorldgenCompat.cannotDraw(
					level.m_7726_().m_8481_(), level, level.m_7726_().m_214994_(),
					generator::probeSurfaceHeight, level.m_46472_());
			// cannotDraw is given generator::probeSurfaceHeight, so this last check samples the
			// new generator itself. If it objects, the generator is closed, since it will never be
			// registered.
			if (undrawable != null) {
				generator.close();
				standDownFromLevel(event.value.levelWrapper);
				WorldgenCompat.standDown(level.m_46472_(), undrawable);
				return;
			}
			// Registration comes before TerrainAgreement.drawing and the retention watches, so
			// those only ever see a generator that is actually bound.
			DhApi.worldGenOverrides.registerWorldGeneratorOverride(event.value.levelWrapper, generator);
			TerrainAgreement.drawing(level, generator);
			// Watch the level and generator so that a retained one can be noticed.
			LevelRetention.watch(
					"level " + level.m_46472_().m_135782_(), level);
			LevelRetention.watch("generator", generator);
			SeedRenderer.LOGGER.info("Seed Renderer settings: {}", SeedGenConfig.get().summary());
			SeedRenderer.LOGGER.info("Seed Renderer limits: {}", ThroughputLimits.summary());
			SeedRenderer.LOGGER.info("Seed Renderer distant terrain: {}", FastDistantTerrain.summary());
			SeedRenderer.LOGGER.info("Seed Renderer world: {}",
					WorldgenCompat.describeGenerator(level.m_7726_().m_8481_()));
			SeedRenderer.LOGGER.info(
					"Seed Renderer is now generating LODs for {} (seed {}), bound in {} ms",
					level.m_46472_().m_135782_(), level.m_7328_(),
					(System.nanoTime() - startedAt) / 1_000_000);
			if (level.m_7654_().m_6982_()) {
				SeedRenderer.LOGGER.info("Seed Renderer: players with Distant Horizons receive these LODs"
						+ " through its server generation (enableDistantGeneration in config/DistantHorizons.toml)");
			}
		} catch (Throwable t) {
			SeedRenderer.LOGGER.error("Seed Renderer failed to install its world generator", t);
		}
	}

	/**
	 * Removes our generator binding for a level, straight from DH's own
	 * {@code WorldGeneratorInjector}. It is a no-op when no bind happened.
	 */
	private static void standDownFromLevel(IDhApiLevelWrapper levelWrapper) {
		try {
			// Casting INSTANCE to WorldGeneratorInjectorAccessor exposes the per-level map of
			// OverrideInjector objects, keyed by level wrapper.
			HashMap<IDhApiLevelWrapper, OverrideInjector> byLevel =
					((WorldGeneratorInjectorAccessor) (Object) WorldGeneratorInjector.INSTANCE).seedgen$generatorsByLevel();
			OverrideInjector injector = byLevel.get(levelWrapper);
			if (injector == null) {
				return; // never bound
			}
			// Only unbind our own generator.
			IDhApiWorldGenerator bound = (IDhApiWorldGenerator) injector.get(IDhApiWorldGenerator.class);
			// Any other IDhApiWorldGenerator bound for this level, or a null result, fails this
			// test and stays bound.
			if (bound instanceof SeedWorldGenerator) {
				injector.unbind(IDhApiWorldGenerator.class, bound);
				SeedRenderer.LOGGER.info(
						"Seed Renderer unbound its world generator; Distant Horizons will generate this level itself");
			}
		} catch (Throwable t) {
			// Failures are only logged, so the caller still goes on to record its stand-down
			// reason.
			SeedRenderer.LOGGER.warn("Seed Renderer could not unbind its world generator", t);
		}
	}
}
