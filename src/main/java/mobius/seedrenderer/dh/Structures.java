/*
 * The game's random-spread structure placement from the seed alone: one site per region of
 * `spacing` chunks, offset by a Random seeded by region, seed and salt (these sets all spread
 * linearly, as the game's data has them); a frequency below one draws again per 16-chunk block;
 * outposts give way to a village site within ten chunks. Each set names its biomes and footprint.
 */
package mobius.seedrenderer.dh;

import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Where villages, pillager outposts and temples stand, by the game's spread rule.
 */
public final class Structures {
	private Structures() {}

	/** How near, in chunks either way, a village site keeps an outpost off. */
	private static final int EXCLUSION = 10;

	/** A set: spacing, separation, salt, frequency, biomes; block, half-width, height, narrowing. */
	public enum Set {
		VILLAGE(34, 8, 10387312, 1f, " plains meadow desert savanna taiga snowy_plains ",
				Blocks.f_50705_, 7, 5, false),
		PILLAGER_OUTPOST(32, 8, 165745296, 0.2f, " plains meadow desert savanna taiga"
				+ " snowy_plains grove snowy_slopes frozen_peaks jagged_peaks stony_peaks cherry_grove ",
				Blocks.f_50004_, 3, 22, false),
		DESERT_PYRAMID(32, 8, 14357617, 1f, " desert ", Blocks.f_50062_, 10, 11, true),
		JUNGLE_TEMPLE(32, 8, 14357619, 1f, " jungle bamboo_jungle ", Blocks.f_50652_, 6, 10, false),
		SWAMP_HUT(32, 8, 14357620, 1f, " swamp ", Blocks.f_50741_, 3, 7, false),
		IGLOO(32, 8, 14357618, 1f, " snowy_taiga snowy_plains snowy_slopes ", Blocks.f_50127_, 3, 4, true);

		final int spacing, separation, salt, half, height;
		final boolean narrows;
		final float frequency;
		/** Biome names between spaces. */
		private final String biomes;
		/** What it is drawn in. */
		public final Block block;

		Set(int spacing, int separation, int salt, float frequency, String biomes, Block block,
				int half, int height, boolean narrows) {
			this.spacing = spacing;
			this.separation = separation;
			this.salt = salt;
			this.frequency = frequency;
			this.biomes = biomes;
			this.block = block;
			this.half = half;
			this.height = height;
			this.narrows = narrows;
		}

		/** Whether the biome takes this structure, by name (a biome without a key takes none). */
		public boolean fits(Holder<Biome> biome) {
			return biome.m_203543_().map(key -> biomes.contains(" " + key.m_135782_().m_135815_() + " ")).orElse(false);
		}

		/** How high it stands at (dx, dz) from its chunk's centre; 0 outside. A village is houses on a 6-block grid. */
		public int rise(int dx, int dz) {
			int out = Math.max(Math.abs(dx), Math.abs(dz));
			if (out > half || this == VILLAGE && (Math.floorMod(dx, 6) > 3 || Math.floorMod(dz, 6) > 3)) return 0;
			return narrows ? Math.min(height, half + 1 - out) : height;
		}
	}

	/** The side of the set's regions, in chunks. */
	public static int spacingOf(Set set) {
		return set.spacing;
	}

	/** The chunk of the set's site in region (regionX, regionZ), packed for chunkX/chunkZ. */
	public static long siteInRegion(long seed, Set set, int regionX, int regionZ) {
		Random random = new Random(regionX * 341873128712L + regionZ * 132897987541L + seed + set.salt);
		int x = random.nextInt(set.spacing - set.separation), z = random.nextInt(set.spacing - set.separation);
		return (regionX * set.spacing + x & 0xFFFFFFFFL) | (long) (regionZ * set.spacing + z) << 32;
	}

	/** The chunk x of a packed chunk position. */
	public static int chunkX(long packed) {
		return (int) packed;
	}

	/** The chunk z of a packed chunk position. */
	public static int chunkZ(long packed) {
		return (int) (packed >>> 32);
	}

	/** Whether a site on this chunk keeps its structure: the frequency draw, and no village near an outpost. */
	public static boolean carriesStructure(long seed, Set set, int chunkX, int chunkZ) {
		if (set.frequency < 1f) {
			Random draw = new Random((long) ((chunkX >> 4) ^ ((chunkZ >> 4) << 4)) ^ seed);
			draw.nextInt();
			if (draw.nextInt((int) (1 / set.frequency)) != 0) return false;
		}
		if (set != Set.PILLAGER_OUTPOST) return true;
		int spacing = Set.VILLAGE.spacing;
		for (int rx = Math.floorDiv(chunkX - EXCLUSION, spacing); rx <= Math.floorDiv(chunkX + EXCLUSION, spacing); rx++) {
			for (int rz = Math.floorDiv(chunkZ - EXCLUSION, spacing); rz <= Math.floorDiv(chunkZ + EXCLUSION, spacing); rz++) {
				long site = siteInRegion(seed, Set.VILLAGE, rx, rz);
				if (Math.abs(chunkX(site) - chunkX) <= EXCLUSION && Math.abs(chunkZ(site) - chunkZ) <= EXCLUSION) {
					return false;
				}
			}
		}
		return true;
	}
}
