/*
 * Compares this mod's column sampler with terrain the server actually generates, and returns the
 * results as text lines for a developer. run first checks that growing feature sites leaves
 * sampled heights unchanged. It then compares top heights over a five-by-five chunk patch at the
 * origin, searches outward for a frozen ocean, and compares bergs, waterline ice, biomes and
 * seabeds over a patch of the same size there. Each comparison forces its chunks to generate
 * before it reads blocks from the level. Real berg columns are packed into longs and grouped by
 * flood fill to count and locate separate bergs.
 */
package mobius.seedrenderer.dev;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobius.seedrenderer.dh.FeatureSites;
import mobius.seedrenderer.dh.FrozenOceanIce;
import mobius.seedrenderer.dh.SurfaceBlocks;
import mobius.seedrenderer.dh.TreeCover;
import mobius.seedrenderer.sample.SampleQuality;
import mobius.seedrenderer.sample.SeedColumnSampler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Measures our icebergs against the world's own.
 *
 * Finds a frozen ocean, reads the patch of vanilla terrain around it, and asks
 * three things: where do vanilla's icebergs reach, where does ours reach, and
 * how many of vanilla's do we fail to draw at all.
 */
public final class IcebergValidation {
	private IcebergValidation() {}

	/** A column reaching this far above vanilla's top is a spire. */
	private static final int TOO_HIGH = 8;

	/** Width of the compared patch, in chunks. */
	private static final int PATCH = 5;

	/** Distance between probes when searching for a frozen ocean. */
	private static final int SEARCH_STEP = 96;

	/** The worst columns worth naming, since a count alone explains nothing. */
	private static final int WORST_LISTED = 6;

	/**
	 * Returns the report lines in order. The list ends early with one explanation if the generator
	 * is not noise-based or if no frozen ocean lies within searchRadius blocks. The frozen-ocean
	 * search itself only samples biomes, but the origin patch is generated either way.
	 */
	public static List<String> run(ServerLevel level, int searchRadius) {
		List<String> out = new ArrayList<>();
		ChunkGenerator generator = level.m_7726_().m_8481_();
		// Everything below reads noise settings through the pattern variable, so any other
		// generator type stops here with one line naming its class.
		if (!(generator instanceof NoiseBasedChunkGenerator noise)) {
			out.add("Not a noise-based chunk generator: " + generator.getClass().getSimpleName());
			return out;
		}

		RandomState randomState = level.m_7726_().m_214994_();
		SeedColumnSampler sampler = SeedColumnSampler.create(
				randomState, noise.m_224341_().m_203334_(), generator.m_62218_());
		SurfaceBlocks palette = new SurfaceBlocks();
		int seaLevel = noise.m_224341_().m_203334_().f_64444_();

		long seed = level.m_7328_();
		// This runs before either patch comparison, so a disturbed sampler is reported before its
		// heights are used below.
		out.addAll(samplerStability(level, generator, randomState, noise, sampler, seaLevel, seed));

		// Compared on land at the origin first, away from anything frozen.
		out.add("--- land at the origin ---");
		out.addAll(comparePatch(level, generator, randomState, sampler, palette,
				seaLevel, seed, new BlockPos(0, seaLevel, 0), minYOf(noise)));

		out.add("--- frozen ocean ---");

		// The search only samples biomes, so no chunk near the ocean is generated until one has
		// been found.
		BlockPos found = findFrozenOcean(sampler, seaLevel, searchRadius);
		if (found == null) {
			out.add("No frozen ocean within " + searchRadius + " blocks of the origin; "
					+ "nothing to check. Try a seed that has one nearer.");
			return out;
		}

		out.add("Frozen ocean at " + found.m_123341_() + ", " + found.m_123343_() + ", "
				+ "sea level " + seaLevel + ". Generating " + (PATCH * PATCH) + " chunks there.");

		// Our own view of what vanilla placed here, read before the chunks are generated.
		int minY = noise.m_224341_().m_203334_().f_64439_().f_158688_();
		int height = noise.m_224341_().m_203334_().f_64439_().f_64508_();
		FeatureSites.World placedFeatures =
				FeatureSites.forLevel(generator, level, seed, minY, height, seaLevel);
		// The sites window starts at the patch's first block and spans 80 blocks, which is the
		// five chunks of the patch. For a found x of 100, chunk 6 minus 2 gives chunk 4, so the
		// window runs from x 64 up to but not including 144. sites is null both when there is no
		// placement and when in() returns null, and the checks below then fall back to the grid
		// paths.
		FeatureSites.Sites sites = placedFeatures == null ? null
				: placedFeatures.in(sampler,
						fromChunkX0(found) << 4, fromChunkZ0(found) << 4, 80);
		out.add(placedFeatures == null
				? "No feature is placed exactly here; this is the scattered path."
				: "Placed exactly: " + (sites == null
						? "section too coarse" : sites.count() + " sites"));

		// PATCH / 2 is 2, which puts the centre's chunk in the middle of five. The arithmetic
		// shift floors, so x -1 lands in chunk -1 and the patch starts at chunk -3.
		int fromChunkX = (found.m_123341_() >> 4) - PATCH / 2;
		int fromChunkZ = (found.m_123343_() >> 4) - PATCH / 2;
		for (int cx = fromChunkX; cx < fromChunkX + PATCH; cx++) {
			for (int cz = fromChunkZ; cz < fromChunkZ + PATCH; cz++) {
				// Every chunk of the patch is forced here, before any block or biome is read from
				// the level below.
				level.m_6522_(cx, cz, ChunkStatus.f_62326_, true);
			}
		}

		// Each real berg column is stored as a long, with x in the high 32 bits and z in the low
		// 32, for the flood fills in bergs and bergCentres.
		Set<Long> theirBergColumns = new HashSet<>();
		int filterSame = 0, filterDiffer = 0;
		int iceBiomeBoth = 0, iceBiomeOursOnly = 0, iceBiomeTheirsOnly = 0;
		int missedWithIceBiome = 0;
		int seabedOff = 0;
		// These tallies count columns, not bergs; ourBerg, theirBerg and bothBerg feed the
		// agreement share printed at the end.
		int columns = 0, tooHigh = 0, ourBerg = 0, theirBerg = 0, bothBerg = 0;
		int ourIce = 0, theirIce = 0, bothIce = 0;

		long topError = 0;
		List<String> worst = new ArrayList<>();
		List<String> missed = new ArrayList<>();
		TreeCover.Canopy canopy = new TreeCover.Canopy();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

		// The world's own frozen-ocean ice, when it can be read.
		FrozenOceanIce frozen = FrozenOceanIce.read(randomState,
				noise.m_224341_().m_203334_(), seed);
		FrozenOceanIce.Column iceColumn = new FrozenOceanIce.Column();
		BlockPos.MutableBlockPos icePos = new BlockPos.MutableBlockPos();
		out.add(frozen == null ? "The world's own frozen-ocean ice could not be read."
				: "Reading the world's own frozen-ocean ice.");

		for (int cx = fromChunkX; cx < fromChunkX + PATCH; cx++) {
			for (int cz = fromChunkZ; cz < fromChunkZ + PATCH; cz++) {
				for (int dx = 0; dx < 16; dx++) {
					for (int dz = 0; dz < 16; dz++) {
						int x = (cx << 4) + dx;
						int z = (cz << 4) + dz;

						// topOf leaves cursor on the top block, and cursor is reset before every
						// later read.
						int theirTop = topOf(level, cursor, x, z, seaLevel);
						BlockState theirBlock = level.m_8055_(cursor.m_122178_(x, theirTop, z));
						boolean theirIceHere = isIce(theirBlock);
						// A real berg: ice topping out above sea level over a
						// seabed that lies below it.
						boolean theirBergHere = theirIceHere && theirTop > seaLevel
								&& seabedOf(level, cursor, x, z, seaLevel) < seaLevel;

						// One biome for every decision this column makes.
						Holder<Biome> biome = sampler.biome(x, seaLevel, z);
						SurfaceBlocks.Surface blocks = palette.surfaceFor(biome);

						// waterTop lifts underwater ground to sea level, so ground at 40 under a
						// sea level of 63 gives 63.
						int ourGround = sampler.surfaceHeight(x, z, SampleQuality.STANDARD);
						int waterTop = Math.max(ourGround, seaLevel);
						int ourTop = ourGround;
						boolean ourBergHere = false;
						boolean drew = TreeCover.sample(seed, x, z, waterTop, blocks.trees(), null, canopy,
								sites != null);
						// The site cover can only add to the grid result in drew, never clear it.
						if (sites != null) {
							// The placed sites, not the generic grids.
							TreeCover.coverFromSites(seed, x, z, sites, null, waterTop, canopy);
							drew = drew || canopy.present;
						}

						// With a captured template, the top is minY plus templateBase plus the
						// template's own top, so templateBase counts up from the bottom of the
						// world. Otherwise the leaf top stands, and the column is ours only when
						// that top rises above sea level.
						if (drew) {
							// A berg's top is the tallest thing on it.
							ourTop = canopy.template != null
									? minY + canopy.templateBase + canopy.template.top()
									: canopy.leafTop;
							ourBergHere = ourTop > seaLevel;
						}

						// Ours is tested with the biome sampled at sea level and theirs with the
						// level's biome at the same height. Each column lands in at most one of
						// the three tallies.
						boolean oursCarries = FrozenOceanIce.carriesIce(biome);
						boolean theirsCarries = FrozenOceanIce.carriesIce(level.m_204166_(cursor.m_122178_(x, seaLevel, z)));
						if (oursCarries && theirsCarries) iceBiomeBoth++;
						else if (oursCarries) iceBiomeOursOnly++;
						else if (theirsCarries) iceBiomeTheirsOnly++;

						// Frozen-ocean ice as the world draws it, raising our top
						// where it reaches higher.
						if (frozen != null && FrozenOceanIce.carriesIce(biome)) {
							// Our ground height is passed as both bounds, and the ice top can only
							// raise ourTop, never lower it.
							frozen.at(x, z, ourGround, ourGround, biome, icePos, iceColumn);
							if (!iceColumn.isEmpty()) {
								ourTop = Math.max(ourTop, iceColumn.top);
								ourBergHere = ourBergHere || iceColumn.top > seaLevel;
							}
						}

						// Waterline ice is claimed where we drew a berg, where a berg site or grid
						// berg is near, or where the biome's frozen chance hits. The site check
						// replaces the grid check whenever sites exist.
						boolean ourIceHere = ourBergHere || (sites != null
								? TreeCover.nearIcebergSite(seed, x, z, blocks.trees(), sites)
								: TreeCover.nearIceberg(seed, x, z, blocks.trees()))
								|| TreeCover.frozen(seed, x, z, blocks.frozenChance());

						// The biome at the floor, which is where the filter asks.
						Holder<Biome> oursAtFloor = sampler.biome(x, minY, z);
						Holder<Biome> theirsAtFloor = level.m_204166_(cursor.m_122178_(x, minY, z));
						// The two biomes' m_203334_ values are compared by identity.
						if (oursAtFloor.m_203334_() == theirsAtFloor.m_203334_()) filterSame++;
						else filterDiffer++;

						columns++;
						// Absolute error is summed in a long and divided once at the end.
						topError += Math.abs(ourTop - theirTop);

						// Only overshoot counts: ours at 80 against theirs at 71 is 9 above and is
						// counted, while a column 20 below is not.
						if (ourTop - theirTop > TOO_HIGH) {
							tooHigh++;
							// Only the first six offenders are named, while tooHigh keeps counting
							// every one.
							if (worst.size() < WORST_LISTED) {
								worst.add(x + "," + z + " ours " + ourTop + " theirs " + theirTop
										+ " (" + theirBlock.m_60734_().m_49954_().getString() + ")");
							}
						}

						if (ourBergHere) ourBerg++;
						// A miss is a real berg column where we drew none. Misses are split by
						// whether we agree the biome carries ice and by whether our seabed is more
						// than two blocks off.
						if (theirBergHere && !ourBergHere) {
							if (oursCarries) missedWithIceBiome++;
							if (missed.size() < WORST_LISTED) {
								missed.add(x + "," + z
										+ " their " + theirBlock.m_60734_().m_49954_().getString()
										+ " at y" + theirTop
										+ ", their biome " + level.m_204166_(cursor.m_122178_(x, seaLevel, z))
												.m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("?")
										+ ", ours " + biome.m_203543_()
												.map(k -> k.m_135782_().m_135815_()).orElse("?"));
							}
							// How far our seabed is from the real one here.
							int realSeabed = seabedOf(level, cursor, x, z, seaLevel);
							// The comparison uses our ground height, which is taken before any
							// berg or ice raises ourTop.
							if (Math.abs(realSeabed - ourGround) > 2) seabedOff++;
						}
						if (theirBergHere) {
							theirBerg++;
							// The mask stops a negative z from sign-extending over x; without it,
							// z of -1 would set all 64 bits.
							theirBergColumns.add(((long) x << 32) | (z & 0xFFFFFFFFL));
						}

						if (ourBergHere && theirBergHere) bothBerg++;

						// A sheet is ice whose top is no more than one block above sea level,
						// which keeps it apart from berg columns.
						boolean theirSheet = theirIceHere && theirTop <= seaLevel + 1;
						if (ourIceHere) ourIce++;
						if (theirSheet) theirIce++;
						if (ourIceHere && theirSheet) bothIce++;
					}
				}
			}
		}

		// Real bergs are counted as connected groups, not columns. Ours is the number of placed
		// sites, or zero when there are none.
		out.add(bergs(theirBergColumns) + " real bergs in the patch, ours "
				+ (sites == null ? 0 : sites.count()) + " sites");
		for (String berg : bergCentres(theirBergColumns)) out.add("   real berg " + berg);
		for (int i = 0; sites != null && i < sites.count(); i++) {
			out.add("   our site at " + sites.x(i) + "," + sites.z(i));
		}

		out.add("frozen-ocean biome at sea level: " + iceBiomeBoth + " in both, "
				+ iceBiomeOursOnly + " only ours, " + iceBiomeTheirsOnly + " only theirs");

		for (String line : missed) out.add("   missed " + line);
		out.add("real ice we missed: " + missedWithIceBiome + " of them in a biome we agree carries ice, "
				+ seabedOff + " where our seabed is off by more than 2");
		out.add("biome at the floor, where the filter asks: " + filterSame + " agree, "
				+ filterDiffer + " differ");
		// Math.max stops an empty patch from dividing by zero, and the division truncates, so 250
		// over 100 columns prints 2.
		out.add(columns + " columns compared, mean top error " + (topError / Math.max(1, columns)) + " blocks");
		out.add("reaching more than " + TOO_HIGH + " above the real top: " + tooHigh
				+ (tooHigh == 0 ? " — no spires" : " — SPIRES"));
		for (String line : worst) out.add("   " + line);
		out.add("berg columns: ours " + ourBerg + ", theirs " + theirBerg + ", in both " + bothBerg
				+ agreement(bothBerg, ourBerg, theirBerg));
		out.add("ice at the waterline: ours " + ourIce + ", theirs " + theirIce + ", in both " + bothIce
				+ agreement(bothIce, ourIce, theirIce));

		return out;
	}

	/** Checks that growing feature sites leaves the sampler's heights unchanged. */
	private static List<String> samplerStability(ServerLevel level, ChunkGenerator generator,
			RandomState randomState, NoiseBasedChunkGenerator noise, SeedColumnSampler sampler,
			int seaLevel, long seed) {
		List<String> out = new ArrayList<>();
		// Samples are at least eight blocks and at least two cells apart. With a cell width of 4
		// the 64 probes run from x 2400 to 2904 along z -1248.
		int coarse = Math.max(8, sampler.cellWidth() * 2);
		int[] before = new int[64];
		for (int i = 0; i < before.length; i++) {
			before[i] = sampler.surfaceHeight(2400 + i * coarse, -1248, SampleQuality.STANDARD, coarse);
		}

		FeatureSites.World grower = FeatureSites.forLevel(generator, level, seed,
				minYOf(noise), noise.m_224341_().m_203334_().f_64439_().f_64508_(), seaLevel);
		// Sites are grown over a window 64 samples wide, the same span as the probes. A null
		// grower grows nothing, so every height should match.
		if (grower != null) grower.in(sampler, 2400, -1248, 64 * coarse);

		int moved = 0, worst = 0;
		// Any changed height counts, and worst keeps the largest absolute change: one height
		// moving from 70 to 73 gives 1 moved, worst by 3.
		for (int i = 0; i < before.length; i++) {
			int after = sampler.surfaceHeight(2400 + i * coarse, -1248, SampleQuality.STANDARD, coarse);
			if (after != before[i]) {
				moved++;
				worst = Math.max(worst, Math.abs(after - before[i]));
			}
		}
		out.add("sampler after growing a berg: " + moved + " of " + before.length
				+ " heights moved, worst by " + worst + " blocks"
				+ (moved == 0 ? "" : " — THE SAMPLER IS BEING DISTURBED"));
		return out;
	}

	/** Compares our top height with the generated world's over a patch of chunks around the centre. */
	private static List<String> comparePatch(ServerLevel level, ChunkGenerator generator,
			RandomState randomState, SeedColumnSampler sampler, SurfaceBlocks palette,
			int seaLevel, long seed, BlockPos centre, int minY) {
		List<String> out = new ArrayList<>();
		// The patch is laid out as in run, five chunks centred on the centre's chunk, and forced
		// before any block is read.
		int fromChunkX = (centre.m_123341_() >> 4) - PATCH / 2;
		int fromChunkZ = (centre.m_123343_() >> 4) - PATCH / 2;
		for (int cx = fromChunkX; cx < fromChunkX + PATCH; cx++) {
			for (int cz = fromChunkZ; cz < fromChunkZ + PATCH; cz++) {
				level.m_6522_(cx, cz, ChunkStatus.f_62326_, true);
			}
		}

		TreeCover.Canopy canopy = new TreeCover.Canopy();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		int tooHigh = 0, columns = 0;
		long error = 0;
		List<String> worst = new ArrayList<>();
		for (int cx = fromChunkX; cx < fromChunkX + PATCH; cx++) {
			for (int cz = fromChunkZ; cz < fromChunkZ + PATCH; cz++) {
				for (int dx = 0; dx < 16; dx++) {
					for (int dz = 0; dz < 16; dz++) {
						int x = (cx << 4) + dx, z = (cz << 4) + dz;
						int theirTop = topOf(level, cursor, x, z, seaLevel);
						// Here the biome is sampled at the world's top or at sea level, whichever
						// is higher, rather than at sea level alone.
						Holder<Biome> biome = sampler.biome(x, Math.max(theirTop, seaLevel), z);
						SurfaceBlocks.Surface blocks = palette.surfaceFor(biome);
						int ourGround = sampler.surfaceHeight(x, z, SampleQuality.STANDARD);
						int ourTop = ourGround;
						// cause records whether the top came from bare ground, a captured template
						// or a leaf canopy, so each listed offender shows which one overshot.
						String cause = "ground";
						if (TreeCover.sample(seed, x, z, Math.max(ourGround, seaLevel), blocks.trees(), null, canopy)) {
							if (canopy.template != null) {
								ourTop = minY + canopy.templateBase + canopy.template.top();
								cause = "capture " + canopy.species;
							} else {
								ourTop = canopy.leafTop;
								cause = "canopy " + canopy.species;
							}
						}
						columns++;
						error += Math.abs(ourTop - theirTop);
						if (ourTop - theirTop > TOO_HIGH) {
							tooHigh++;
							if (worst.size() < WORST_LISTED) {
								worst.add(x + "," + z + " ours " + ourTop + " theirs " + theirTop + " from " + cause);
							}
						}
					}
				}
			}
		}
		out.add(columns + " columns, mean top error " + (error / Math.max(1, columns))
				+ ", reaching more than " + TOO_HIGH + " too high: " + tooHigh);
		out.addAll(worst.stream().map(line -> "   " + line).toList());
		return out;
	}

	/**
	 * The bottom of the world, taken from the noise settings; template bases are counted upward
	 * from it.
	 */
	private static int minYOf(NoiseBasedChunkGenerator generator) {
		return generator.m_224341_().m_203334_().f_64439_().f_158688_();
	}

	/** Their columns grouped into connected bergs, with each berg's centre. */
	private static List<String> bergCentres(Set<Long> columns) {
		List<String> out = new ArrayList<>();
		// Working on a copy leaves the caller's set intact, which matters because run passes the
		// same set to bergs and then to bergCentres.
		Set<Long> left = new HashSet<>(columns);
		while (!left.isEmpty()) {
			ArrayDeque<Long> queue = new ArrayDeque<>();
			// Each pass seeds a flood fill from any remaining column. Removing columns from left
			// as they are queued means each is visited once.
			Long first = left.iterator().next();
			left.remove(first);
			queue.add(first);
			long sumX = 0, sumZ = 0;
			int size = 0;
			while (!queue.isEmpty()) {
				long key = queue.poll();
				int x = (int) (key >> 32), z = (int) key;
				sumX += x;
				sumZ += z;
				size++;
				// All eight neighbours are tried, diagonals included, so columns touching only at
				// a corner join one berg.
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						long neighbour = ((long) (x + dx) << 32) | ((z + dz) & 0xFFFFFFFFL);
						if (left.remove(neighbour)) queue.add(neighbour);
					}
				}
			}
			// The centre is the mean column, truncated toward zero: columns at x 10, 11 and 12
			// give 11.
			out.add((sumX / size) + "," + (sumZ / size) + " covering " + size + " columns");
		}
		return out;
	}

	/**
	 * Counts connected groups with the same eight-neighbour flood fill as bergCentres and returns
	 * only how many there are; an empty set gives zero.
	 */
	private static int bergs(Set<Long> columns) {
		Set<Long> left = new HashSet<>(columns);
		int found = 0;
		while (!left.isEmpty()) {
			found++;
			ArrayDeque<Long> queue = new ArrayDeque<>();
			Long first = left.iterator().next();
			left.remove(first);
			queue.add(first);
			while (!queue.isEmpty()) {
				long key = queue.poll();
				int x = (int) (key >> 32), z = (int) key;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						long neighbour = ((long) (x + dx) << 32) | ((z + dz) & 0xFFFFFFFFL);
						if (left.remove(neighbour)) queue.add(neighbour);
					}
				}
			}
		}
		return found;
	}

	/**
	 * The first chunk of the patch around found, matching the patch layout in run.
	 */
	private static int fromChunkX0(BlockPos found) {
		return (found.m_123341_() >> 4) - PATCH / 2;
	}

	private static int fromChunkZ0(BlockPos found) {
		return (found.m_123343_() >> 4) - PATCH / 2;
	}

	/** Where both draw, as a share of everywhere either draws. */
	private static String agreement(int both, int ours, int theirs) {
		// union counts each column drawn by either side once. With both at 30, ours at 40 and
		// theirs at 50, union is 60 and the line prints 50%, with integer division flooring the
		// share.
		int union = ours + theirs - both;
		if (union == 0) return " (neither drew any)";
		return " — " + (100 * both / union) + "% agreement";
	}

	/** The surface under an iceberg, as actually generated. */
	private static int seabedOf(ServerLevel level, BlockPos.MutableBlockPos pos, int x, int z, int seaLevel) {
		// Ice is skipped so that a berg is never taken for the seabed. If no other block turns up
		// above the level's lowest y, that lowest y is returned.
		for (int y = seaLevel; y > level.m_141937_(); y--) {
			BlockState state = level.m_8055_(pos.m_122178_(x, y, z));
			if (!state.m_60795_() && !state.m_278721_() && !isIce(state)) return y;
		}
		return level.m_141937_();
	}

	private static int topOf(ServerLevel level, BlockPos.MutableBlockPos pos, int x, int z, int seaLevel) {
		// Scans down from one below the level's upper bound for the first state where neither
		// m_60795_ nor m_278721_ holds. A column with no such state reports sea level.
		for (int y = level.m_151558_() - 1; y > level.m_141937_(); y--) {
			BlockState state = level.m_8055_(pos.m_122178_(x, y, z));
			if (!state.m_60795_() && !state.m_278721_()) return y;
		}
		return seaLevel;
	}

	private static boolean isIce(BlockState state) {
		// Only these five block types count as ice, both for the berg and sheet tests and for the
		// skip in seabedOf.
		return state.m_60713_(Blocks.f_50354_)
				|| state.m_60713_(Blocks.f_50568_)
				|| state.m_60713_(Blocks.f_50126_)
				|| state.m_60713_(Blocks.f_50127_)
				|| state.m_60713_(Blocks.f_50125_);
	}

	/**
	 * Probes outward from the origin in square rings, returning the first
	 * position whose biome is a frozen ocean.
	 */
	private static BlockPos findFrozenOcean(SeedColumnSampler sampler, int seaLevel, int radius) {
		// Ring r probes only the border of a square with half-width r times 96, which is 8r probes
		// after the single one at the origin. A radius of 200 searches rings 0 to 2.
		for (int ring = 0; ring * SEARCH_STEP <= radius; ring++) {
			int edge = ring * SEARCH_STEP;
			for (int along = -edge; along <= edge; along += SEARCH_STEP) {
				for (int across = -edge; across <= edge; across += SEARCH_STEP) {
					// Interior points were already probed by smaller rings, so only points on the
					// border are sampled.
					if (ring > 0 && Math.abs(along) != edge && Math.abs(across) != edge) continue;
					Holder<Biome> biome = sampler.biome(along, seaLevel, across);
					String key = biome.m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
					// A match is any biome whose key path ends with frozen_ocean; a biome without
					// a key never matches.
					if (key.endsWith("frozen_ocean")) {
						// The position takes sea level as its y, and run uses only its x and z.
						return new BlockPos(along, seaLevel, across);
					}
				}
			}
		}
		return null;
	}
}
