/*
 * Places trees from the seed alone: the plane is cut into square cells of one tree each (density
 * counts trees per chunk), jittered in its cell by a hash of the seed and cell, so any column can
 * be asked alone. The hash also picks the species by weight and its variant: a grown tree's height
 * (middle ones most often), a captured shape's quarter turn and size (small ones most often). A
 * column keeps the tallest tree over it. Berg sites, ice and kelp use the same hashes.
 */
package mobius.seedrenderer.dh;

import java.util.function.IntBinaryOperator;
import java.util.stream.DoubleStream;
import java.util.stream.Stream;

/**
 * Seeded tree placement and the shape of each tree over one column.
 */
public final class TreeCover {
	private TreeCover() {}

	/** How far the ice sheet around a berg reaches past its footprint. */
	private static final int ICE_APRON = 3;
	/** The share of deep enough seabed that grows kelp. */
	private static final double KELP_SHARE = 0.35;
	/** Salts, so grid, sites, ice and kelp draw unrelated numbers. */
	private static final long GRID = 0x5DEECE66DL, SITE = 0x2545F4914F6CDD1DL, FROST = 0x27BB2EE687B0B0FDL,
			KELP = 0x4F1BBCDCBFA53E0BL;

	/** Which trees grow, how densely (trees per chunk) and in what proportion. */
	public static final class Rule {
		final double density, cell, total;
		final TreeSpecies[] species;
		final double[] weights;
		/** The widest crown here, and whether any species is an iceberg. */
		final int reach;
		final boolean bergs;

		private Rule(double density, TreeSpecies[] species, double[] weights) {
			this.density = density;
			this.cell = Math.max(1.0, 16.0 / Math.sqrt(density));
			this.species = species.clone();
			this.weights = weights.clone();
			this.total = DoubleStream.of(weights).sum();
			this.reach = Stream.of(species).mapToInt(s -> s.radius).max().orElse(0);
			this.bergs = Stream.of(species).anyMatch(TreeSpecies::inWater);
		}

		/** Species paired index by index with their weights. */
		public static Rule of(double density, TreeSpecies[] species, double[] weights) {
			return new Rule(density, species, weights);
		}

		/** One species alone. */
		public static Rule single(double density, TreeSpecies species) {
			return of(density, new TreeSpecies[]{species}, new double[]{1.0});
		}

		/** The species a number in [0, 1) picks by weight. */
		TreeSpecies pick(double u) {
			double at = u * total;
			for (int i = 0; i < species.length - 1; i++) {
				if ((at -= weights[i]) < 0) return species[i];
			}
			return species[species.length - 1];
		}
	}

	/** What covers a column: the crown from leafBottom to leafTop (the top), a trunk from base + 1 below it. */
	public static final class Canopy {
		public boolean present, trunk;
		public TreeSpecies species;
		public int base, leafBottom, leafTop;
		/** The captured shape as drawn (turned and sized), or null for a grown tree. */
		public TreeSpecies.Shape template;
		/** The shape's base counted up from the overworld's bottom, y -64. */
		public int templateBase;
	}

	/** {@link #sample(long, int, int, int, Rule, IntBinaryOperator, Canopy, boolean)} with grid icebergs. */
	public static boolean sample(long seed, int x, int z, int groundY, Rule rule, IntBinaryOperator ground,
			Canopy canopy) {
		return sample(seed, x, z, groundY, rule, ground, canopy, false);
	}

	/**
	 * Fills the canopy with the tallest of the rule's trees over (x, z), standing on {@code ground}
	 * at the trunk or else on groundY; whether there is one. {@code sitesPlaced} leaves bergs out.
	 */
	public static boolean sample(long seed, int x, int z, int groundY, Rule rule, IntBinaryOperator ground,
			Canopy canopy, boolean sitesPlaced) {
		canopy.present = false;
		return rule != null && grid(seed, x, z, groundY, rule, ground, canopy, sitesPlaced);
	}

	/** Adds the berg sites over (x, z) to the canopy if taller; without one, finds a site's ice sheet. */
	public static boolean coverFromSites(long seed, int x, int z, FeatureSites.Sites sites, IntBinaryOperator ground,
			int groundY, Canopy canopy) {
		for (int i = 0; i < sites.count(); i++) {
			int sx = sites.x(i), sz = sites.z(i), bits = (int) (hash(seed, sx, sz, SITE) >>> 48);
			if (canopy == null) {
				if (apron(sites.species(i), bits, x - sx, z - sz)) return true;
			} else {
				cover(sites.species(i), bits, x - sx, z - sz, ground == null ? groundY : ground.applyAsInt(sx, sz), canopy);
			}
		}
		return false;
	}

	/** Whether (x, z) lies in the ice sheet around one of the rule's grid icebergs. */
	public static boolean nearIceberg(long seed, int x, int z, Rule rule) {
		return rule != null && rule.bergs && grid(seed, x, z, 0, rule, null, null, false);
	}

	/** Whether (x, z) lies in the ice sheet around a placed site, in a biome whose rule has bergs. */
	public static boolean nearIcebergSite(long seed, int x, int z, Rule rule, FeatureSites.Sites sites) {
		return rule != null && rule.bergs && coverFromSites(seed, x, z, sites, null, 0, null);
	}

	/** Whether the water at (x, z) is iced over, in 2x2 patches, with the given chance. */
	public static boolean frozen(long seed, int x, int z, float chance) {
		return chance > 0 && unit(hash(seed, x >> 1, z >> 1, FROST), 0) < chance;
	}

	/** Kelp's height at (x, z) under {@code depth} blocks of water: 0 for none, never to the surface. */
	public static int kelp(long seed, int x, int z, int maxHeight, int depth) {
		long h = hash(seed, x, z, KELP);
		return maxHeight > 0 && depth > 1 && unit(h, 0) < KELP_SHARE
				? 1 + (int) (unit(h, 16) * Math.min(maxHeight, depth - 1)) : 0;
	}

	/** Walks the cells whose tree may reach (x, z): covers the canopy, or without one finds berg ice. */
	private static boolean grid(long seed, int x, int z, int groundY, Rule rule, IntBinaryOperator ground,
			Canopy canopy, boolean sitesPlaced) {
		int reach = rule.reach + (canopy == null ? ICE_APRON : 0);
		for (long i = (long) Math.floor((x - reach) / rule.cell); i <= (long) Math.floor((x + reach) / rule.cell); i++) {
			for (long j = (long) Math.floor((z - reach) / rule.cell); j <= (long) Math.floor((z + reach) / rule.cell); j++) {
				long h = hash(seed, i, j, GRID);
				TreeSpecies species = rule.pick(unit(h, 32));
				int tx = (int) Math.floor((i + unit(h, 0)) * rule.cell), tz = (int) Math.floor((j + unit(h, 16)) * rule.cell);
				if (canopy == null) {
					if (species.inWater() && apron(species, (int) (h >>> 48), x - tx, z - tz)) return true;
				} else if (!sitesPlaced || !species.inWater()) {
					cover(species, (int) (h >>> 48), x - tx, z - tz,
							ground == null || tx == x && tz == z ? groundY : ground.applyAsInt(tx, tz), canopy);
				}
			}
		}
		return canopy != null && canopy.present;
	}

	/** Puts one tree's part over (dx, dz) from its trunk into the canopy when it is the tallest so far. */
	private static void cover(TreeSpecies species, int bits, int dx, int dz, int base, Canopy canopy) {
		if (Math.abs(dx) > species.radius || Math.abs(dz) > species.radius) return;
		boolean trunk = dx == 0 && dz == 0 && species.trunk != null;
		TreeSpecies.Shape shape = species.template;
		int bottom, top;
		if (shape == null) {
			// Two bytes of the hash summed: middle heights come up more often than the extremes.
			int span = species.maxHeight - species.minHeight + 1;
			int height = species.minHeight + ((bits & 0xFF) + (bits >>> 8 & 0xFF)) * span / 512;
			double d = Math.sqrt(dx * dx + dz * dz);
			if (species.crown == null || d > species.radius + 0.5) {
				if (!trunk) return;
				top = height;
				bottom = height + 1;
			} else {
				top = height + 1 - (int) (d * d / (species.radius + 1));
				bottom = height + 1 - species.crownDepth + (int) d;
			}
		} else {
			shape = sized(shape, bits);
			double q = footprint(shape, bits, dx, dz, 0);
			if (shape.cap() == 0) {
				if (q > 1) return;
				// A solid body peaks at its centre and, afloat, reaches as deep below.
				top = (int) Math.round(shape.top() * (1 - Math.sqrt(q)));
				bottom = shape.depth() > 0 ? -(int) Math.round(shape.depth() * (1 - q)) : 1;
			} else {
				if (q > 1 && !trunk) return;
				bottom = shape.top() - shape.cap() + 1;
				top = q > 1 ? bottom - 1 : shape.top();
			}
		}
		if (bottom > top && !trunk || canopy.present && base + top <= canopy.leafTop) return;
		canopy.present = true;
		canopy.species = species;
		canopy.trunk = trunk;
		canopy.base = base;
		canopy.leafBottom = base + bottom;
		canopy.leafTop = base + top;
		canopy.template = shape;
		canopy.templateBase = base + 64;
	}

	/** Whether (dx, dz) lies within the ice apron of a berg's footprint. */
	private static boolean apron(TreeSpecies species, int bits, int dx, int dz) {
		return species.inWater() && footprint(sized(species.template, bits), bits, dx, dz, ICE_APRON) <= 1;
	}

	/** The shape at the variant's size: half three times in six, three quarters twice, whole once. */
	private static TreeSpecies.Shape sized(TreeSpecies.Shape shape, int bits) {
		int size = (bits >>> 2 & 0xFF) % 6;
		return shape.scaled(size < 3 ? 2 : size < 5 ? 3 : 4, 4);
	}

	/** How far out (dx, dz) lies in the footprint, turned and grown by {@code grow}: at most 1 inside. */
	private static double footprint(TreeSpecies.Shape shape, int bits, int dx, int dz, int grow) {
		int turn = bits & 3;
		int u = turn == 0 ? dx : turn == 1 ? dz : turn == 2 ? -dx : -dz;
		int v = turn == 0 ? dz : turn == 1 ? -dx : turn == 2 ? -dz : dx;
		double a = (u - shape.lean()) / (shape.rx() + grow + 0.5), b = v / (shape.rz() + grow + 0.5);
		return a * a + b * b;
	}

	/** A well-mixed 64-bit hash of the seed, two coordinates and a salt. */
	static long hash(long seed, long a, long b, long salt) {
		long h = seed ^ salt ^ a * 0x9E3779B97F4A7C15L ^ b * 0xC2B2AE3D27D4EB4FL;
		h = (h ^ h >>> 30) * 0xBF58476D1CE4E5B9L;
		h = (h ^ h >>> 27) * 0x94D049BB133111EBL;
		return h ^ h >>> 31;
	}

	/** Sixteen bits of a hash from {@code shift} up, as a number in [0, 1). */
	static double unit(long h, int shift) {
		return (h >>> shift & 0xFFFF) / 65536.0;
	}
}
