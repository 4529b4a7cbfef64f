/*
 * Reads a dimension's ground and biomes from its seed alone: the random state's noise router gives
 * the final density (solid where above zero) and its climate sampler picks the biome from the
 * biome source. surfaceHeight scans a column from the top of the world down for the first solid
 * block, either block by block (EXACT) or on the sampler's own cells with the density interpolated
 * between their corners (STANDARD), and for far sections on cells as wide as a coarse spacing. The
 * sampler keeps no state between calls, so an answer never depends on what was asked before, and
 * one sampler may be shared by several threads.
 */
package mobius.seedrenderer.sample;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * The top of the ground and the biome of any column, computed from the seed's noise.
 * <p>The height is the one the game's {@code OCEAN_FLOOR_WG} heightmap gives, less one: the top
 * solid block, under any water.
 */
public final class SeedColumnSampler {
    private final DensityFunction density;
    private final Climate.Sampler climate;
    private final BiomeSource biomes;
    private final int minY;
    /** The highest block of the world. */
    private final int topY;
    private final int cellWidth;
    private final int cellHeight;

    private SeedColumnSampler(DensityFunction density, Climate.Sampler climate, BiomeSource biomes,
                              NoiseSettings noise) {
        this.density = density;
        this.climate = climate;
        this.biomes = biomes;
        this.minY = noise.f_158688_();
        this.topY = minY + noise.f_64508_() - 1;
        this.cellWidth = noise.m_189213_();
        this.cellHeight = noise.m_189212_();
    }

    /** A sampler of the final density and climate of {@code state}, with the cells and height of {@code settings}. */
    public static SeedColumnSampler create(RandomState state, NoiseGeneratorSettings settings, BiomeSource biomes) {
        return new SeedColumnSampler(state.m_224578_().f_209391_(), state.m_224579_(), biomes, settings.f_64439_());
    }

    /** The width of the sampler's noise cells, in blocks. */
    public int cellWidth() {
        return cellWidth;
    }

    /** The top solid block of column (x, z), or one below the world's bottom when the column is empty. */
    public int surfaceHeight(int x, int z, SampleQuality quality) {
        return surfaceHeight(x, z, quality, cellWidth);
    }

    /**
     * As {@link #surfaceHeight(int, int, SampleQuality)}, with STANDARD cells {@code coarse} blocks wide
     * where that is wider than the sampler's own. On the corners of that grid only the column's own
     * density is read, so a far section whose columns stand {@code coarse} apart costs one density per
     * cell level. EXACT reads every block and ignores the spacing.
     */
    public int surfaceHeight(int x, int z, SampleQuality quality, int coarse) {
        return quality == SampleQuality.EXACT ? exact(x, z) : interpolated(x, z, Math.max(cellWidth, coarse));
    }

    /** The biome the source picks at block (x, y, z) under the seed's climate. */
    public Holder<Biome> biome(int x, int y, int z) {
        // Biomes are picked per quart (4 blocks); the shift floors negative blocks too.
        return biomes.m_203407_(x >> 2, y >> 2, z >> 2, climate);
    }

    private int exact(int x, int z) {
        for (int y = topY; y >= minY; y--) {
            if (density(x, y, z) > 0) {
                return y;
            }
        }
        return minY - 1;
    }

    private int interpolated(int x, int z, int spacing) {
        int x0 = Math.floorDiv(x, spacing) * spacing;
        int z0 = Math.floorDiv(z, spacing) * spacing;
        double fx = (x - x0) / (double) spacing;
        double fz = (z - z0) / (double) spacing;
        // Cell levels stand every cellHeight blocks from the bottom; below is the highest at or under y.
        int below = minY + Math.floorDiv(topY - minY, cellHeight) * cellHeight;
        double upper = plane(x0, below + cellHeight, z0, spacing, fx, fz);
        double lower = plane(x0, below, z0, spacing, fx, fz);
        for (int y = topY; y >= minY; y--) {
            if (y < below) {
                below -= cellHeight;
                upper = lower;
                lower = plane(x0, below, z0, spacing, fx, fz);
            }
            // Linear between two levels: no solid block inside a cell whose ends are both open.
            if (upper <= 0 && lower <= 0) {
                y = below;
                continue;
            }
            if (lower + (y - below) / (double) cellHeight * (upper - lower) > 0) {
                return y;
            }
        }
        return minY - 1;
    }

    /** The density at height y, bilinear between the corners around the column; zero-weight corners are not read. */
    private double plane(int x0, int y, int z0, int spacing, double fx, double fz) {
        double near = edge(x0, y, z0, spacing, fz);
        return fx == 0 ? near : near + fx * (edge(x0 + spacing, y, z0, spacing, fz) - near);
    }

    private double edge(int x, int y, int z0, int spacing, double fz) {
        double near = density(x, y, z0);
        return fz == 0 ? near : near + fz * (density(x, y, z0 + spacing) - near);
    }

    private double density(int x, int y, int z) {
        return density.m_207386_(new DensityFunction.SinglePointContext(x, y, z));
    }
}
