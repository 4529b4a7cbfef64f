/*
 * For each level whose generator is noise-based, builds a fresh NoiseBasedChunkGenerator from that
 * generator's own biome source and settings holder. It then logs whether the fresh generator gives
 * the same ocean-floor heights at eight fixed places, and calls halt once every level is done.
 * Both generators are queried with the level's own RandomState and the same level, so only the
 * generator object differs. Levels with other generators just log their class name.
 */
package mobius.seedrenderer.dev;

import mobius.seedrenderer.SeedRenderer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/**
 * For every dimension of this server, what the game generates there &mdash; and whether a noise
 * generator rebuilt from the same biome source and settings generates the same ground.
 */
public final class GeneratorCheck {

    /**
     * Read once when the class loads, and true only when the property's text is "true", ignoring
     * case.
     */
    public static final boolean ON = Boolean.getBoolean("seedrenderer.generatorCheck");

    private static final int[][] AT = {
            {112, -208}, {-864, 1360}, {1712, 1904}, {-1968, -1136},
            {1 << 18, 1 << 17}, {-3 * (1 << 17), 1 << 18}, {1 << 20, -(1 << 19)}, {1 << 22, 1 << 21},
    };

    private GeneratorCheck() {}

    public static void run(MinecraftServer server, Runnable halt) {
        for (ServerLevel level : server.m_129785_()) {
            ChunkGenerator generator = level.m_7726_().m_8481_();
            // The class of the level's own generator, not of the rebuild.
            String name = generator.getClass().getSimpleName();
            if (!(generator instanceof NoiseBasedChunkGenerator noiseGenerator)) {
                SeedRenderer.LOGGER.info("[generatorCheck] {} -> {} has no noise router, nothing to compare",
                        level.m_46472_().m_135782_(), name);
                continue;
            }
            // A failure in one level is caught and logged, so the levels after it are still
            // compared.
            try {
                // A stand-in built from the same biome source and settings, compared column by column
                // against the real generator under the level's own noise.
                NoiseBasedChunkGenerator standIn =
                        new NoiseBasedChunkGenerator(noiseGenerator.m_62218_(), noiseGenerator.m_224341_());

                int worst = 0;
                int agreed = 0;
                for (int[] at : AT) {
                    int theirs = generator.m_214096_(at[0], at[1], Heightmap.Types.OCEAN_FLOOR_WG,
                            level, level.m_7726_().m_214994_());
                    int inTheRouter = standIn.m_214096_(at[0], at[1], Heightmap.Types.OCEAN_FLOOR_WG,
                            level, level.m_7726_().m_214994_());
                    worst = Math.max(worst, Math.abs(theirs - inTheRouter));
                    // Exact equality is required here; worst keeps the largest absolute gap, e.g.
                    // 63 against 60 gives 3.
                    if (theirs == inTheRouter) {
                        agreed++;
                    }
                }
                // The marker is appended unless all eight places matched exactly.
                SeedRenderer.LOGGER.info("[generatorCheck] {} -> {}: {} of {} columns identical, worst gap {} blocks{}",
                        level.m_46472_().m_135782_(), name, agreed, AT.length, worst,
                        agreed == AT.length ? "" : " <- the stand-in is not a fair one");
            } catch (RuntimeException | LinkageError cannot) {
                SeedRenderer.LOGGER.error("[generatorCheck] {} -> {} could not be compared: {}",
                        level.m_46472_().m_135782_(), name, cannot.toString(), cannot);
            }
        }
        // Runs even when some levels could not be compared, since each failure was caught above.
        halt.run();
    }
}
