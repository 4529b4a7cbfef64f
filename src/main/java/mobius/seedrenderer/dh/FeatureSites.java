/*
 * Iceberg sites at the game's rarity (a chunk in 16, blue 1 in 200): each iceberg feature the biome
 * at a chunk's centre lists draws if it comes and where from a Random seeded by chunk, index and
 * step, not the game's own draws. A berg stands where the biome has bergs and the sea floats it.
 * Sites are worked out per window and kept a while.
 */
package mobius.seedrenderer.dh;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mobius.seedrenderer.sample.SampleQuality;
import mobius.seedrenderer.sample.SeedColumnSampler;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Iceberg sites at the game's rarity, drawn per chunk from the seed (not the game's exact draws).
 */
public final class FeatureSites {
	private FeatureSites() {}

	/** The widest window worked out (blocks), windows kept, and the least water that floats a berg. */
	private static final int WIDEST = 1024, KEPT = 64, FLOAT_DEPTH = 3;

	/** The iceberg placement of one world. */
	public static final class World {
		private final long seed;
		private final int minY, maxY, seaLevel;
		private final Map<List<Integer>, Sites> windows = new ConcurrentHashMap<>();

		private World(long seed, int minY, int maxY, int seaLevel) {
			this.seed = seed;
			this.minY = minY;
			this.maxY = maxY;
			this.seaLevel = seaLevel;
		}

		/** The sites reaching into {@code span} blocks from (fromX, fromZ); null when that is too wide. */
		public Sites in(SeedColumnSampler sampler, int fromX, int fromZ, int span) {
			if (span > WIDEST) return null;
			List<Integer> key = List.of(fromX, fromZ, span);
			Sites sites = windows.get(key);
			if (sites != null) return sites;
			sites = new Sites();
			for (int cx = (fromX >> 4) - 1; cx <= (fromX + span - 1 >> 4) + 1; cx++) {
				for (int cz = (fromZ >> 4) - 1; cz <= (fromZ + span - 1 >> 4) + 1; cz++) {
					decorate(sampler, cx, cz, sites);
				}
			}
			if (windows.size() >= KEPT) windows.clear();
			windows.put(key, sites);
			return sites;
		}

		/** Adds the bergs chunk (cx, cz) places. */
		private void decorate(SeedColumnSampler sampler, int cx, int cz, Sites sites) {
			String[][] steps = BiomeTrees.features(sampler.biome((cx << 4) + 8, seaLevel, (cz << 4) + 8));
			for (int step = 0; step < steps.length; step++) {
				for (int index = 0; index < steps[step].length; index++) {
					String name = steps[step][index];
					if (!name.contains("iceberg")) continue;
					Random draw = new Random(decorationSeed(cx << 4, cz << 4) + index + 10000L * step);
					boolean blue = name.contains("blue");
					if (draw.nextFloat() >= (blue ? 1 / 200f : 1 / 16f)) continue;
					int x = (cx << 4) + draw.nextInt(16), z = (cz << 4) + draw.nextInt(16);
					int ground = sampler.surfaceHeight(x, z, SampleQuality.STANDARD);
					if (ground >= minY && ground < maxY && ground < seaLevel - FLOAT_DEPTH
							&& BiomeTrees.waterFor(sampler.biome(x, seaLevel, z)).bergs()) {
						sites.at.add(x);
						sites.at.add(z);
						sites.at.add(blue ? 1 : 0);
					}
				}
			}
		}

		/** A chunk's seed from the world seed and its first block (the game's formula, not its random). */
		private long decorationSeed(int blockX, int blockZ) {
			Random random = new Random(seed);
			return blockX * (random.nextLong() | 1L) + blockZ * (random.nextLong() | 1L) ^ seed;
		}
	}

	/** Placed sites: where, and which berg. */
	public static final class Sites {
		/** x, z and blue (1) or not (0) per site. */
		private final IntArrayList at = new IntArrayList();

		public int count() {
			return at.size() / 3;
		}

		public int x(int i) {
			return at.getInt(3 * i);
		}

		public int z(int i) {
			return at.getInt(3 * i + 1);
		}

		/** The berg placed at site i. */
		public TreeSpecies species(int i) {
			return at.getInt(3 * i + 2) == 1 ? TreeSpecies.BLUE_ICEBERG : TreeSpecies.ICEBERG;
		}
	}

	/**
	 * The placement for a world whose biomes list iceberg features, else null. The level is not
	 * read (a client's basis has none); minY and height bound the seabed.
	 */
	public static World forLevel(ChunkGenerator generator, ServerLevel level, long seed, int minY, int height,
			int seaLevel) {
		for (Holder<Biome> biome : generator.m_62218_().m_207840_()) {
			if (BiomeTrees.waterFor(biome).bergs()) return new World(seed, minY, minY + height, seaLevel);
		}
		return null;
	}
}
