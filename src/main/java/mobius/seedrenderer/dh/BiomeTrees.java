/*
 * Reads a biome's trees and water features from the biome itself: the names of the placed
 * features in its generation settings. Each name is matched against a table of name fragments
 * (first match wins) giving a density and weighted species; a biome's features add up into one
 * rule. Any other name that says "tree" grows sparse oak, so a modded biome gets trees. Icebergs,
 * kelp and top-layer freezing are read the same way. Names and water are cached weakly per biome.
 */
package mobius.seedrenderer.dh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * A biome's trees and water features, from the features it lists.
 */
public final class BiomeTrees {
	private BiomeTrees() {}

	/** A biome's water features. */
	public record Water(boolean bergs, boolean frozenTop, boolean kelp) {
		/** Whether it carries any. */
		public boolean any() {
			return bergs || frozenTop || kelp;
		}
	}

	/** "fragment density SPECIES*weight ..." in order; a fragment marked ! needs no "tree" in the name. */
	private static final String TABLE = "!iceberg_blue 0.05 BLUE_ICEBERG;!iceberg 0.3 ICEBERG;!ice_spike 2.5 ICE_SPIKE;"
			+ "!cactus 0.5 CACTUS;!dark_forest_veg 16 DARK_OAK*10 OAK*5 RED_MUSHROOM BROWN_MUSHROOM;"
			+ "!mushroom_island 2 ISLAND_RED_MUSHROOM BROWN_MUSHROOM;!bamboo_veg 90 BAMBOO*10 JUNGLE*2 MEGA_JUNGLE;"
			+ "!birch_tall 10 BIRCH;mangrove 25 MANGROVE;cherry 3.5 CHERRY;sparse_jungle 2.2 JUNGLE*2 JUNGLE_BUSH;"
			+ "jungle 50 JUNGLE*8 MEGA_JUNGLE JUNGLE_BUSH*4;old_growth 13 SPRUCE*2 MEGA_SPRUCE;savanna 1.1 ACACIA*4 OAK;"
			+ "windswept 2 SPRUCE*3 OAK;swamp 2.2 SWAMP_OAK;birch_and_oak 8 OAK*3 BIRCH;flower 8 OAK*3 BIRCH FANCY_OAK;"
			+ "birch 10 BIRCH;grove 10 PINE;snowy 0.1 PINE;taiga 10 SPRUCE*2 PINE;spruce 10 SPRUCE;pine 10 PINE;"
			+ "badlands 2.5 OAK;meadow 0.5 FANCY_OAK;plains 0.05 OAK*9 FANCY_OAK;tree 2 OAK";

	private static final Map<String, TreeCover.Rule> RULES = new LinkedHashMap<>();

	static {
		for (String entry : TABLE.split(";")) {
			String[] part = entry.split(" ");
			TreeSpecies[] species = new TreeSpecies[part.length - 2];
			double[] weights = new double[species.length];
			for (int i = 0; i < species.length; i++) {
				String[] sw = part[i + 2].split("\\*");
				species[i] = TreeSpecies.valueOf(sw[0]);
				weights[i] = sw.length > 1 ? Double.parseDouble(sw[1]) : 1.0;
			}
			RULES.put(part[0], TreeCover.Rule.of(Double.parseDouble(part[1]), species, weights));
		}
	}

	private static final Map<Biome, String[][]> NAMES = Collections.synchronizedMap(new WeakHashMap<>());
	private static final Map<Biome, Water> WATER = Collections.synchronizedMap(new WeakHashMap<>());

	/** Whether the biome lists features by name, so that it can be read here. */
	public static boolean covers(Holder<Biome> biome) {
		return Arrays.stream(features(biome)).anyMatch(step -> step.length > 0);
	}

	/** The trees the biome's features grow, or null for none; each feature weighs by its density. */
	public static TreeCover.Rule ruleFor(Holder<Biome> biome) {
		Map<TreeSpecies, Double> weights = new LinkedHashMap<>();
		double density = 0;
		for (String[] step : features(biome)) {
			for (String name : step) {
				TreeCover.Rule rule = match(name);
				if (rule == null) continue;
				density += rule.density;
				for (int i = 0; i < rule.species.length; i++) {
					weights.merge(rule.species[i], rule.weights[i] / rule.total * rule.density, Double::sum);
				}
			}
		}
		if (weights.isEmpty()) return null;
		return TreeCover.Rule.of(density, weights.keySet().toArray(new TreeSpecies[0]),
				weights.values().stream().mapToDouble(Double::doubleValue).toArray());
	}

	/** The water features among the biome's features. */
	public static Water waterFor(Holder<Biome> biome) {
		return WATER.computeIfAbsent(biome.m_203334_(), value -> {
			String all = Arrays.deepToString(features(biome));
			return new Water(all.contains("iceberg"), all.contains("freeze"), all.contains("kelp"));
		});
	}

	/** The rule of the first fragment the name holds, or null. */
	private static TreeCover.Rule match(String name) {
		for (Map.Entry<String, TreeCover.Rule> entry : RULES.entrySet()) {
			String key = entry.getKey();
			boolean any = key.charAt(0) == '!';
			if (name.contains(any ? key.substring(1) : key) && (any || name.contains("tree"))) {
				return entry.getValue();
			}
		}
		return null;
	}

	/** The paths of the biome's keyed placed features, per generation step. */
	static String[][] features(Holder<Biome> biome) {
		Biome value = biome.m_203334_();
		String[][] cached = NAMES.get(value);
		if (cached != null) return cached;
		List<HolderSet<PlacedFeature>> steps = value.m_47536_().m_47818_();
		String[][] names = new String[steps.size()][];
		for (int s = 0; s < names.length; s++) {
			List<String> step = new ArrayList<>();
			for (Holder<PlacedFeature> feature : steps.get(s)) {
				feature.m_203543_().ifPresent(key -> step.add(key.m_135782_().m_135815_()));
			}
			names[s] = step.toArray(new String[0]);
		}
		NAMES.put(value, names);
		return names;
	}
}
