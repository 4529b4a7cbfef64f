/*
 * Checks, on a running server, that a client could rebuild each dimension's terrain from nothing
 * but the world's seed and world type, logs every result, and then calls the caller's halt action.
 * run first checks that each SeedShare message shape survives a write and read. It then reports
 * whether SeedSharing judges this game's worldgen vanilla, and passes every level through
 * oneDimension. oneDimension compares the level's real generator with one built by
 * WorldBasis.fromSeed at the fixed places in AT, asking biomeAt for each biome at the surface
 * height its own generator reported. No state is kept between calls; the log is the only output.
 */
package mobius.seedrenderer.dev;

import java.util.List;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.compat.WorldgenCompat;
import mobius.seedrenderer.dh.WorldBasis;
import mobius.seedrenderer.net.ManualSeed;
import mobius.seedrenderer.net.SeedShare;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A check of the basis protocol.
 *
 * <p>{@code -Dseedrenderer.basisCheck=true} runs this once every dimension exists. It logs:</p>
 *
 * <ul>
 *   <li>whether every {@link SeedShare} message shape reads back what was written</li>
 *   <li>whether this game's own worldgen is vanilla &mdash; which decides whether a seed alone is
 *       offered</li>
 *   <li>for each dimension, which installed packs SeedGen does not draw</li>
 *   <li>for each dimension, whether a generator rebuilt from nothing but the world's seed and world
 *       type gives the same heights and biomes at the same places as the real one</li>
 * </ul>
 */
public final class BasisCheck {

    /**
     * Read once when the class loads: Boolean.getBoolean is true only when the property's text is
     * "true", ignoring case, so setting the property later in the run changes nothing.
     */
    public static final boolean ON = Boolean.getBoolean("seedrenderer.basisCheck");

    /** Where the agreement is proved: places a canvas would draw, near and far. */
    private static final int[][] AT = {
            {0, 0}, {112, -208}, {-864, 1360}, {1712, 1904}, {-1968, -1136},
            {5040, -6288}, {-13392, 9616}, {41008, 27664}, {-98336, 65568},
            {1 << 18, 1 << 17}, {-3 * (1 << 17), 1 << 18}, {1 << 20, -(1 << 19)},
            {-3 * (1 << 19), -3 * (1 << 18)}, {1 << 22, 1 << 21}, {-3 * (1 << 21), 3 * (1 << 20)},
    };

    private BasisCheck() {}

    /** Runs once every dimension exists, then halts. */
    public static void run(MinecraftServer server, Runnable halt) {
        // The message check catches its own failures, so a broken format is logged and the
        // dimension checks below still run.
        messagesRoundTrip();
        SeedRenderer.LOGGER.info("[basisCheck] this game's worldgen is {}",
                SeedSharing.definitionsAreVanilla()
                        ? "vanilla, so a seed alone is enough for a vanilla server"
                        : "not vanilla, so a seed alone would not be offered");

        boolean allAgree = true;
        for (ServerLevel level : server.m_129785_()) {
            // A non-short-circuit &= so that every dimension is still checked and logged after one
            // fails; allAgree stays true only if every call returns true.
            allAgree &= oneDimension(level);
        }
        SeedRenderer.LOGGER.info("[basisCheck] {}", allAgree
                ? "every dimension rebuilt from its seed matches the real one"
                : "A DIMENSION DOES NOT MATCH -- a client would draw terrain this world does not have");
        // Reached only after the overall verdict has been logged.
        halt.run();
    }

    private static boolean oneDimension(ServerLevel level) {
        String name = level.m_46472_().m_135782_().toString();
        ChunkGenerator real = level.m_7726_().m_8481_();
        // Logged before the noise-based test, so even a dimension that is then skipped reports its
        // undrawn packs.
        SeedRenderer.LOGGER.info("[basisCheck] {} -> a pack SeedGen does not draw: {}",
                name, WorldgenCompat.notDrawn(level.m_9598_(), level.m_46472_()));
        // Skipped dimensions return true: nothing is shared for them, so they can never turn the
        // overall verdict into a mismatch.
        if (!(real instanceof NoiseBasedChunkGenerator noiseGenerator)) {
            SeedRenderer.LOGGER.info("[basisCheck] {} is not noise-based, so nothing is shared for it", name);
            return true;
        }

        // The key is empty when the settings holder carries no registry key, and that empty key
        // becomes null here.
        ResourceKey<NoiseGeneratorSettings> worldType =
                noiseGenerator.m_224341_().m_203543_().orElse(null);
        if (worldType == null) {
            SeedRenderer.LOGGER.info("[basisCheck] {} has unnamed settings, so nothing is shared for it", name);
            return true;
        }

        // The basis the host would read off this level must exist at all.
        WorldBasis hosted = WorldBasis.of(level);
        if (hosted == null) {
            SeedRenderer.LOGGER.error("[basisCheck] {} could not be read off its own level", name);
            return false;
        }

        // The world type a typed seed would assume for this dimension, against the one it really has.
        ResourceLocation guessed = ManualSeed.vanillaTypeFor(level.m_46472_());
        SeedRenderer.LOGGER.info("[basisCheck] {} world type is {}, and a typed seed would assume {} -> {}",
                name, worldType.m_135782_(), guessed,
                worldType.m_135782_().equals(guessed) ? "same" : "DIFFERENT");

        // Rebuilt with the real settings key rather than the guessed one, so this tests the
        // rebuild when the world type is known to be right.
        WorldBasis rebuilt = WorldBasis.fromSeed(level.m_46472_(), level.m_7328_(), worldType.m_135782_());
        if (rebuilt == null) {
            SeedRenderer.LOGGER.error("[basisCheck] {} could not be rebuilt from seed {} and world type {}",
                    name, level.m_7328_(), worldType.m_135782_());
            return false;
        }

        ChunkGenerator ours = rebuilt.generator();
        int heightsAgreed = 0;
        int biomesAgreed = 0;
        // Largest absolute height difference over all places, e.g. real 64 against rebuilt 61
        // gives 3.
        int worstGap = 0;
        String firstBiomeMiss = null;
        for (int[] at : AT) {
            // Both generators use the same heightmap type and level; the real one uses the level's
            // own RandomState and the rebuilt one uses its own, so any gap comes from the
            // generator and noise rebuilt from the seed.
            int theirs = real.m_214096_(at[0], at[1], Heightmap.Types.OCEAN_FLOOR_WG,
                    level, level.m_7726_().m_214994_());
            int built = ours.m_214096_(at[0], at[1], Heightmap.Types.OCEAN_FLOOR_WG,
                    level, rebuilt.randomState());
            worstGap = Math.max(worstGap, Math.abs(theirs - built));
            if (theirs == built) {
                heightsAgreed++;
            }

            // Each biome is asked at its own generator's height, so a height gap alone can also
            // show up as a biome miss.
            String theirBiome = biomeAt(real, level, level.m_7726_().m_214994_(), at[0], theirs, at[1]);
            String ourBiome = biomeAt(ours, level, rebuilt.randomState(), at[0], built, at[1]);
            if (theirBiome.equals(ourBiome)) {
                biomesAgreed++;
            } else if (firstBiomeMiss == null) {
                // Only the first miss is kept, so one bad dimension logs a single example, such as
                // "112,-208 is a but reads as b".
                firstBiomeMiss = at[0] + "," + at[1] + " is " + theirBiome + " but reads as " + ourBiome;
            }
        }

        // Exact equality at every place is required for both heights and biomes; there is no
        // tolerance here.
        boolean agree = heightsAgreed == AT.length && biomesAgreed == AT.length;
        SeedRenderer.LOGGER.info("[basisCheck] {} (seed {}, type {}): {}/{} heights identical (worst gap {}), {}/{} biomes identical{}",
                name, level.m_7328_(), worldType.m_135782_(),
                heightsAgreed, AT.length, worstGap, biomesAgreed, AT.length,
                firstBiomeMiss == null ? "" : " -- " + firstBiomeMiss);
        if (!agree) {
            SeedRenderer.LOGGER.error("[basisCheck] {} does NOT rebuild to the same world", name);
        }
        return agree;
    }

    /**
     * What a generator's biome source says is at a place, under the given noise.
     *
     * <p>{@code y} is the height the same generator reported for the column, so the biome is asked
     * where it will be seen.</p>
     *
     * <p>A biome that cannot be answered at all reads as unanswerable rather than throwing.</p>
     */
    private static String biomeAt(ChunkGenerator generator, ServerLevel level, RandomState randomState,
                                  int x, int y, int z) {
        try {
            // The shift by 2 turns block coordinates into 4-block biome cells and rounds negatives
            // down: -208 >> 2 is -52, while -209 >> 2 is -53.
            Holder<Biome> biome = generator.m_62218_().m_203407_(x >> 2, y >> 2, z >> 2, randomState.m_224579_());
            // A holder without a registry key reads as "unnamed".
            return biome.m_203543_().map(key -> key.m_135782_().toString()).orElse("unnamed");
        } catch (RuntimeException | LinkageError unanswerable) {
            return "unanswerable: " + unanswerable;
        }
    }

    /**
     * Writes every message shape and reads it back, so a reordered field on either side surfaces as a
     * wrong value here instead of on a player's screen.
     */
    private static void messagesRoundTrip() {
        try {
            SeedShare.ClientMods mods = new SeedShare.ClientMods(
                    List.of(new SeedShare.Mod("terralith", "2.6.1"), new SeedShare.Mod("tectonic", "3.0.1")),
                    "fc63804523e62c91", List.of("JJThunder To The Max.zip"));
            // Each shape is written and read straight back, then compared field by field, so a
            // field that comes back wrong is caught even though no exception is thrown.
            SeedShare.ClientMods readMods = SeedShare.readClientMods(SeedShare.write(mods));
            boolean modsOk = readMods.mods().equals(mods.mods())
                    && readMods.worldgen().equals(mods.worldgen())
                    && readMods.packs().equals(mods.packs());

            SeedShare.World world = new SeedShare.World(
                    Level.f_46429_, -4172144997902289642L, new ResourceLocation("nether"));
            SeedShare.World readWorld = SeedShare.readWorld(SeedShare.write(world));
            boolean worldOk = readWorld.dimension().equals(world.dimension())
                    && readWorld.seed() == world.seed()
                    && readWorld.worldType().equals(world.worldType());

            SeedShare.Refusal refusal = new SeedShare.Refusal(
                    List.of(new SeedShare.Mod("incendium", "5.3.4")),
                    List.of("terralith 2.6.1"), List.of("Some Pack.zip"), "a note");
            SeedShare.Refusal readRefusal = SeedShare.readRefusal(SeedShare.write(refusal));
            boolean refusalOk = readRefusal.install().equals(refusal.install())
                    && readRefusal.remove().equals(refusal.remove())
                    && readRefusal.packs().equals(refusal.packs())
                    && readRefusal.note().equals(refusal.note());

            // One line reports all three shapes; WRONG marks a shape in which some field did not
            // read back equal.
            SeedRenderer.LOGGER.info("[basisCheck] format {} round trip: mods {}, world {}, refusal {}",
                    SeedShare.FORMAT,
                    modsOk ? "ok" : "WRONG",
                    worldOk ? "ok" : "WRONG",
                    refusalOk ? "ok" : "WRONG");
        } catch (RuntimeException | LinkageError broken) {
            // All three shapes share one try, so an exception in an earlier shape means the later
            // shapes are neither checked nor reported.
            SeedRenderer.LOGGER.error("[basisCheck] a message could not be written and read back: {}", broken.toString(), broken);
        }
    }
}
