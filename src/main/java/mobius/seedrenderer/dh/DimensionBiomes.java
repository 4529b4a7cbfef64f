/*
 * Looks up biomes from a biome source and climate sampler at one fixed height, and memoises the
 * results in a direct-mapped cache of 1024 slots, one entry per 4x4-block cell. at packs the cell
 * coordinates into a 64-bit key, hashes it with mix to pick a slot, and overwrites that slot on a
 * miss. hasModdedBiomes is a separate static check over every biome the source can produce.
 */
package mobius.seedrenderer.dh;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

final class DimensionBiomes {
    private static final int SIZE = 1024;
    /**
     * SIZE is a power of two, so masking with SIZE-1 gives the same result as a non-negative
     * modulo.
     */
    private static final int MASK = SIZE - 1;
    /** Block height 64 in quart coordinates (64 blocks / 4). */
    private static final int QUART_Y = 16;

    private final BiomeSource source;
    private final Climate.Sampler climate;
    /**
     * Parallel arrays: a slot hits only when its holder is set and its stored key matches.
     */
    private final long[] keys = new long[SIZE];
    private final Holder<Biome>[] biomes = new Holder[SIZE];

    DimensionBiomes(BiomeSource source, Climate.Sampler climate) {
        this.source = source;
        this.climate = climate;
    }

    /** True when this dimension's biome source uses any non-minecraft biome. */
    static boolean hasModdedBiomes(BiomeSource source) {
        for (Holder<Biome> biome : source.m_207840_()) {
            if (biome.m_203543_()
                    .map(k -> !"minecraft".equals(k.m_135782_().m_135827_()))
                    .orElse(true)) // direct holder (no key): assume modded/unknown
            {
                return true;
            }
        }
        return false;
    }

    /** Biome at block (x, z), cached per quart cell (4x4 blocks). */
    Holder<Biome> at(int blockX, int blockZ) {
        // The arithmetic shift rounds toward negative infinity, so block -1 falls in cell -1, not
        // 0.
        int quartX = blockX >> 2;
        int quartZ = blockZ >> 2;
        // Quart x in the high 32 bits, quart z in the low 32 bits.
        long key = ((long) quartX << 32) ^ (quartZ & 0xFFFFFFFFL);
        int slot = mix(key) & MASK;
        Holder<Biome> cached = biomes[slot];
        // An unfilled slot still holds the array's default key, which could equal a real cell's
        // key, so the holder is checked first.
        if (cached != null && keys[slot] == key) {
            return cached;
        }
        // On a miss the slot is overwritten, evicting whatever cell was mapped there before.
        Holder<Biome> biome = source.m_203407_(quartX, QUART_Y, quartZ, climate);
        keys[slot] = key;
        biomes[slot] = biome;
        return biome;
    }

    /** Murmur-style avalanche so neighbouring cells spread across the cache slots. */
    private static int mix(long key) {
        long h = key * -49064778989728563L;
        h ^= (h >>> 32);
        h *= 0xC4CE_B9FE_1A85_EC53L;
        return (int) (h ^ (h >>> 32));
    }
}
