/*
 * The checks SeedWorldGenBinding runs before binding, and the reasons kept for greet. Mods of a
 * kind are read from the data file compat.properties, never guessed. foreignTerrain reads the
 * generator's class, notDrawn registry namespaces, overriddenTerrain real chunks near the origin,
 * cannotDraw the new generator's heights.
 */
package mobius.seedrenderer.compat;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntBinaryOperator;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.platform.Services;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** What stops SeedGen from drawing a dimension, and what its joining players are told. */
public final class WorldgenCompat {

    /** FoldCheck's figures: heights this close agree; this share of near places must. */
    private static final int TOLERANCE = 24;
    private static final double AGREEMENT_NEEDED = 0.85;
    /** Places measured near by and far out (2^17 to 2^24 blocks). */
    private static final int NEAR = 32;
    private static final int FAR = 8;

    private static final Map<ResourceKey<Level>, String> REASONS = new ConcurrentHashMap<>();

    /** Mod ids by kind; "drawn": namespaces SeedGen draws. */
    private static final Properties KINDS = read(WorldgenCompat.class.getResourceAsStream("/seedrenderer/compat.properties"));

    private WorldgenCompat() {}

    /** Reads the data file; a missing one lists nothing. */
    private static Properties read(InputStream in) {
        Properties kinds = new Properties();
        try (in) {
            kinds.load(in);
        } catch (Exception unreadable) {
            SeedRenderer.LOGGER.warn("Seed Renderer: no compat data: {}", unreadable.toString());
        }
        return kinds;
    }

    /** The comma-separated names of a kind. */
    private static List<String> listed(Properties kinds, String kind) {
        return Arrays.stream(kinds.getProperty(kind, "").split(",")).map(String::trim).filter(id -> !id.isBlank()).toList();
    }

    /** Logs why a dimension stands down and keeps it for joining players. */
    public static void standDown(ResourceKey<Level> dimension, String reason) {
        SeedRenderer.LOGGER.info("Seed Renderer stands down in {}: {}", dimension.m_135782_(), reason);
        REASONS.put(dimension, reason);
    }

    /** Forgets the reason: the dimension passed, or was left. */
    public static void clearStandDown(ResourceKey<Level> dimension) {
        REASONS.remove(dimension);
    }

    /** The reason recorded for a dimension, or null. */
    public static String standDownReason(ResourceKey<Level> dimension) {
        return REASONS.get(dimension);
    }

    /** A loaded mod that folds the world's space, or null. */
    public static String spaceFolder() {
        return loaded(KINDS, "spaceFolders");
    }

    /** A loaded mod that puts the far lands back, or null. */
    public static String farlandsMod() {
        return loaded(KINDS, "farlands");
    }

    /** The first loaded mod of a kind, with its version, or null. */
    static String loaded(Properties kinds, String kind) {
        for (String id : listed(kinds, kind)) {
            String version = Services.platform().modVersion(id);
            if (version != null) {
                return id + " " + version;
            }
        }
        return null;
    }

    /** Overworld packs or mods with noise settings or density functions SeedGen does not draw. */
    public static String notDrawn(RegistryAccess registries, ResourceKey<Level> dimension) {
        if (!Level.f_46428_.equals(dimension)) {
            return null;
        }
        Set<String> spaces = new TreeSet<>();
        for (var which : List.of(Registries.f_256932_, Registries.f_257040_)) {
            registries.m_254861_(which).ifPresent(lookup -> lookup.m_214062_().forEach(
                    entry -> entry.m_203543_().ifPresent(key -> spaces.add(key.m_135782_().m_135827_()))));
        }
        spaces.remove("minecraft");
        spaces.removeAll(listed(KINDS, "drawn"));
        return spaces.isEmpty() ? null : "the terrain of " + String.join(", ", spaces);
    }

    /** The generator unless it is the game's noise generator (a subclass may differ). */
    public static String foreignTerrain(ChunkGenerator generator) {
        return generator.getClass() == NoiseBasedChunkGenerator.class ? null
                : "its generator " + generator.getClass().getName();
    }

    /** Real chunks by the origin (the spawn; made anyway) whose ground is not the noise's: reshaped later. */
    public static String overriddenTerrain(ChunkGenerator generator, ServerLevel level, RandomState randomState) {
        int agreed = 0;
        // Nine chunk centres 32 blocks apart.
        for (int i = 0; i < 9; i++) {
            int x = (i % 3 - 1) * 32 + 8;
            int z = (i / 3 - 1) * 32 + 8;
            ChunkAccess chunk = level.m_6522_(x >> 4, z >> 4, ChunkStatus.f_62326_, true);
            int real = chunk.m_5885_(Heightmap.Types.OCEAN_FLOOR_WG, x & 15, z & 15);
            agreed += Math.abs(real - generator.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, randomState))
                    <= TOLERANCE ? 1 : 0;
        }
        // Features (trees, the End's pillars) may miss a column or two; reshaped ground misses most.
        return agreed > 4 ? null
                : "the ground here is not what its noise makes (" + agreed + " of 9 columns near the origin"
                + " agree); something reshapes it, which SeedGen cannot follow.";
    }

    /** The probe's heights against the game's, judged as FoldCheck judges the Overworld. */
    public static String cannotDraw(ChunkGenerator generator, ServerLevel level, RandomState randomState,
                                    IntBinaryOperator probe, ResourceKey<Level> dimension) {
        if (!Level.f_46428_.equals(dimension)) {
            return null;
        }
        int near = 0;
        for (int i = 0; i < NEAR; i++) {
            // A spiral 64 to 1300 blocks out.
            int reach = 64 + 40 * i;
            near += agrees(generator, level, randomState, probe, (int) (reach * Math.cos(i * 2.39996)),
                    (int) (reach * Math.sin(i * 2.39996)));
        }
        int far = 0;
        for (int i = 0; i < FAR; i++) {
            int reach = (i & 1) == 0 ? 1 << (17 + i) : -1 << (17 + i);
            far += agrees(generator, level, randomState, probe, reach, (i & 2) == 0 ? reach / 2 : -reach / 2);
        }
        SeedRenderer.LOGGER.info("Seed Renderer measured {}: near {}/{}, far {}/{} agree",
                dimension.m_135782_(), near, NEAR, far, FAR);
        if (near < Math.ceil(NEAR * AGREEMENT_NEEDED)) {
            return "Off: SeedGen cannot read this world's ground (" + near + " of " + NEAR
                    + " places near by agree). Distant Horizons generates it instead.";
        }
        // At most two far places agree.
        return FAR - far < FAR - 2 ? null : "Off: this world folds or repeats far out (" + far + " of " + FAR
                + " far places agree). Distant Horizons generates it instead.";
    }

    /** 1 when the probe is within TOLERANCE of the game's ground; a throw misses. */
    private static int agrees(ChunkGenerator generator, ServerLevel level, RandomState randomState,
                              IntBinaryOperator probe, int x, int z) {
        int theirs = generator.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, randomState) - 1;
        try {
            return Math.abs(probe.applyAsInt(x, z) - theirs) <= TOLERANCE ? 1 : 0;
        } catch (RuntimeException | LinkageError unreadable) {
            return 0;
        }
    }

    /** The generator, its settings and biome count, for the log. */
    public static String describeGenerator(ChunkGenerator generator) {
        return generator.getClass().getSimpleName() + (generator instanceof NoiseBasedChunkGenerator noise
                ? " with settings " + noise.m_224341_().m_203543_().map(key -> key.m_135782_()).orElse(null)
                + " and " + noise.m_62218_().m_207840_().size() + " biomes" : "");
    }
}
