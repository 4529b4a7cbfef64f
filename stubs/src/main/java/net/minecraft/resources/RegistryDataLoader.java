/* Stand-in for Minecraft (RegistryDataLoader), written for this project. */
package net.minecraft.resources;

import java.util.*;
import com.google.gson.*;
import com.mojang.serialization.Codec;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class RegistryDataLoader {
	/**
	 * Only seven registries are listed; Minecraft's list also holds dimension types, carvers,
	 * configured features, structures, processor lists, template pools and more.
	 */
	public static final List<RegistryData<?>> f_243803_ = List.of(d(Registries.f_256865_), d(Registries.f_257040_), d(Registries.f_256932_),
		d(Registries.f_256988_), d(Registries.f_256952_), d(Registries.f_273919_), d(Registries.f_256998_));
	// Vanilla biomes: name, temperature, tags (CODES), top block (TOPS), climate point (temperature,
	// humidity, continentalness, erosion), placed features.
	private static final String BIOMES = """
frozen_ocean 0 Oo v -.8 0 -.3 0 iceberg_packed,iceberg_blue
deep_frozen_ocean .5 Ood v -.8 0 -.7 0 iceberg_packed,iceberg_blue
cold_ocean .5 Oo v -.4 0 -.3 0 kelp_cold,seagrass_cold
deep_cold_ocean .5 Ood v -.4 0 -.7 0 kelp_cold,seagrass_deep_cold
ocean .5 Oo v 0 0 -.3 0 kelp_cold,seagrass_normal
deep_ocean .5 Ood v 0 0 -.7 0 kelp_cold,seagrass_deep
lukewarm_ocean .5 Oo s .4 0 -.3 0 kelp_warm,seagrass_warm
deep_lukewarm_ocean .5 Ood s .4 0 -.7 0 kelp_warm,seagrass_deep_warm
warm_ocean .5 Oo s .8 0 -.3 0 warm_ocean_vegetation,seagrass_warm,sea_pickle
mushroom_fields .9 O y 0 0 -1 .9 mushroom_island_vegetation
beach .8 Ob s .2 0 .02 .6 -
snowy_beach .05 Ob s -.7 0 .02 .6 -
stony_shore .2 O k 0 0 .02 -.5 -
river .5 Or v .1 0 .05 .9 seagrass_river
frozen_river 0 Or v -.7 0 .05 .9 -
plains .8 O g .1 -.3 .3 .3 trees_plains
snowy_plains 0 O S -.8 -.5 .3 .3 trees_snowy
ice_spikes 0 O S -.8 -.9 .3 .6 ice_spike,ice_patch
desert 2 O s .8 -.8 .3 .3 -
swamp .8 O g .3 .6 .15 .8 trees_swamp
mangrove_swamp .8 O m .8 .8 .15 .8 trees_mangrove
forest .7 Of g .2 .1 .3 .3 trees_birch_and_oak
flower_forest .7 Of g .3 .2 .3 .5 trees_flower_forest
birch_forest .6 Of g .1 .4 .3 .3 trees_birch
old_growth_birch_forest .6 Of g .15 .5 .35 .2 birch_tall
dark_forest .7 Of g .2 .8 .3 .3 dark_forest_vegetation
taiga .25 Ot g -.4 .2 .3 .3 trees_taiga
snowy_taiga -.5 Ot S -.8 .3 .3 .3 trees_taiga
old_growth_pine_taiga .3 Ot p -.3 .6 .3 .3 trees_old_growth_pine_taiga
old_growth_spruce_taiga .25 Ot p -.4 .7 .3 .2 trees_old_growth_spruce_taiga
savanna 2 Os g .6 -.4 .3 .3 trees_savanna
savanna_plateau 2 Os g .6 -.4 .5 -.2 trees_savanna
windswept_savanna 2 Os g .7 -.4 .5 .6 trees_savanna
windswept_hills .2 Oh k -.2 -.3 .5 .6 trees_windswept_hills
windswept_forest .2 Oh g -.2 .3 .5 .6 trees_windswept_forest
windswept_gravelly_hills .2 Oh v -.3 -.5 .5 .6 trees_windswept_hills
jungle .95 Oj g .6 .6 .3 .3 trees_jungle
sparse_jungle .95 Oj g .5 .4 .3 .3 trees_sparse_jungle
bamboo_jungle .95 Oj p .6 .9 .3 .3 bamboo_vegetation
badlands 2 OB R .9 -.6 .4 0 -
eroded_badlands 2 OB R .9 -.8 .4 .3 -
wooded_badlands 2 OB T .9 -.2 .5 -.2 trees_badlands
meadow .5 Om g 0 0 .6 -.5 trees_meadow
cherry_grove .5 Om g .2 -.2 .6 -.5 trees_cherry
grove -.2 Omf S -.6 .3 .6 -.5 trees_grove
snowy_slopes -.3 Om S -.7 -.3 .6 -.7 -
frozen_peaks -.7 Om S -.8 0 .7 -.9 -
jagged_peaks -.7 Om S -.3 0 .7 -.9 -
stony_peaks 1 Om k .5 0 .7 -.9 -
nether_wastes 2 N n 0 0 0 0 -
crimson_forest 2 N n .4 .4 0 0 crimson_forest_vegetation
warped_forest 2 N n -.4 .4 0 0 warped_forest_vegetation
soul_sand_valley 2 N n -.4 -.4 0 0 -
basalt_deltas 2 N n .4 -.4 0 0 -
the_end .5 E e -1 0 0 0 -
end_highlands .5 E e 1 0 .6 0 end_gateway_return
end_midlands .5 E e 1 0 .35 0 -
small_end_islands .5 E e 1 0 .1 0 end_island_decorated
end_barrens .5 E e 1 0 -.2 0 -""", CODES = "ONEodbrBtjfsmh", TOPS = "gsvSRTypknem";
	private static final String[] TAGS = "is_overworld is_nether is_end is_ocean is_deep_ocean is_beach is_river is_badlands is_taiga is_jungle is_forest is_savanna is_mountain is_hill".split(" ");
	private static final Block[] TOP = {Blocks.f_50440_, Blocks.f_49992_, Blocks.f_49994_, Blocks.f_50127_, Blocks.f_49993_, Blocks.f_50352_, Blocks.f_50195_, Blocks.f_50599_,
		Blocks.f_50069_, Blocks.f_50134_, Blocks.f_50259_, Blocks.f_220864_};

	public static final class RegistryData<T> {
		private final ResourceKey<? extends Registry<T>> key;

		/**
		 * The codec is dropped; Minecraft decodes each entry's JSON with it.
		 */
		public RegistryData(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) { this.key = key; }
	}

	private static <T> RegistryData<T> d(ResourceKey<? extends Registry<T>> key) { return new RegistryData<>(key, null); }
	@SuppressWarnings("unchecked")
	private static <T> Registry<T> get(Map<ResourceKey<?>, Registry<?>> all, ResourceKey<? extends Registry<T>> key) { return (Registry<T>) all.computeIfAbsent(key, k -> new Registry<>(key)); }

	// Builds the registries asked for: vanilla's entries when the vanilla pack is loaded, then each
	// pack's biomes (data/<ns>/worldgen/biome/<path>.json: temperature, features).
	public static RegistryAccess.Frozen m_247207_(ResourceManager resources, RegistryAccess base, List<RegistryData<?>> wanted) {
		Map<ResourceKey<?>, Registry<?>> all = new HashMap<>();
		if (resources.packs().stream().anyMatch(p -> p.root() == null)) vanilla(all);
		// Packs are read only for biomes; Minecraft loads every listed registry's directory from
		// each pack.
		for (PackResources pack : resources.packs()) pack.read("worldgen/biome").forEach((id, json) -> {
			List<HolderSet<PlacedFeature>> steps = new ArrayList<>();
			for (JsonElement step : json.has("features") ? json.getAsJsonArray("features") : new JsonArray()) {
				steps.add(new HolderSet<>(step.getAsJsonArray().asList().stream().map(e -> feature(all, e.getAsString())).toList()));
			}
			get(all, Registries.f_256952_).add(id.toString(), new Biome(json.get("temperature").getAsFloat(), new double[] {9, 9, 9, 9}, Blocks.f_50440_.m_49966_(), new BiomeGenerationSettings(steps)));
		});
		return new RegistryAccess.Frozen(wanted.stream().<Registry<?>>map(d -> get(all, d.key)).toList());
	}
	private static Holder<PlacedFeature> feature(Map<ResourceKey<?>, Registry<?>> all, String id) {
		Registry<PlacedFeature> r = get(all, Registries.f_256988_);
		// An unknown feature id becomes an empty entry; Minecraft reports unbound references and
		// the load fails.
		return r.m_203636_(ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation(id))).orElseGet(() -> r.add(id, new PlacedFeature()));
	}
	// The vanilla pack's tag files in a directory, as {"values": [...]} by tag id.
	public static Map<ResourceLocation, JsonObject> vanillaTags(String dir) {
		Map<ResourceLocation, JsonObject> tags = new TreeMap<>();
		for (String line : dir.equals("tags/worldgen/biome") ? BIOMES.split("\n") : new String[0]) for (char c : line.split(" ")[2].toCharArray()) {
			tags.computeIfAbsent(new ResourceLocation(TAGS[CODES.indexOf(c)]), k -> JsonParser.parseString("{values:[]}").getAsJsonObject()).getAsJsonArray("values").add("minecraft:" + line.split(" ")[0]);
		}
		return tags;
	}

	private static void vanilla(Map<ResourceKey<?>, Registry<?>> all) {
		for (String n : "temperature:-10:1.5 vegetation:-8:1.5 continentalness:-9:1.1 erosion:-9:1.5 ridge:-7:1.5 iceberg_pillar:-6:1 iceberg_pillar_roof:-3:1 iceberg_surface:-6:1".split(" ")) {
			String[] f = n.split(":");
			get(all, Registries.f_256865_).add(f[0], new NormalNoise.NoiseParameters(Integer.parseInt(f[1]), Double.parseDouble(f[2])));
		}
		Registry<NoiseGeneratorSettings> settings = get(all, Registries.f_256932_);
		NoiseSettings tall = new NoiseSettings(-64, 384, 1, 2);
		BlockState stone = Blocks.f_50069_.m_49966_(), water = Blocks.f_49990_.m_49966_();
		settings.add("overworld", new NoiseGeneratorSettings(tall, stone, water, 63, "overworld", 1, 1));
		settings.add("nether", new NoiseGeneratorSettings(new NoiseSettings(0, 128, 1, 2), Blocks.f_50134_.m_49966_(), Blocks.f_49991_.m_49966_(), 32, "nether", 1, 1));
		settings.add("end", new NoiseGeneratorSettings(new NoiseSettings(0, 128, 2, 1), Blocks.f_50259_.m_49966_(), Blocks.f_50016_.m_49966_(), 0, "end", 1, 1));
		NoiseRouter router = RandomState.m_255302_(settings.m_214062_().findFirst().get().m_203334_(), get(all, Registries.f_256865_), 0L).m_224578_();
		Registry<DensityFunction> functions = get(all, Registries.f_257040_);
		// Only three density functions exist here, while the vanilla pack defines many.
		functions.add("zero", at -> 0);
		functions.add("overworld/continents", router.f_209386_());
		functions.add("overworld/offset", at -> router.f_209391_().m_207386_(new DensityFunction.SinglePointContext(at.m_207115_(), 63, at.m_207113_())) * 24 / 128);

		Map<Character, List<Holder<Biome>>> dims = new HashMap<>();
		for (String line : BIOMES.split("\n")) {
			String[] f = line.split(" ");
			List<List<Holder<PlacedFeature>>> steps = new ArrayList<>();
			for (int i = 0; i < 11; i++) steps.add(new ArrayList<>());
			// Each biome gets only its listed vegetation, iceberg and freezing features; vanilla
			// biomes also carry ores, springs, lakes and other steps.
			for (String p : (f[8] + (f[2].charAt(0) == 'O' ? ",freeze_top_layer" : "")).split(",")) {
				if (!p.equals("-")) steps.get(p.startsWith("iceberg") ? 2 : p.startsWith("freeze") ? 10 : 9).add(feature(all, p));
			}
			TagKey<Biome>[] tags = f[2].chars().mapToObj(c -> TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(TAGS[CODES.indexOf(c)]))).toArray(TagKey[]::new);
			double[] climate = {Double.parseDouble(f[4]), Double.parseDouble(f[5]), Double.parseDouble(f[6]), Double.parseDouble(f[7])};
			// Biome tags are bound here at creation; Minecraft binds tags after loading, from tag
			// files.
			dims.computeIfAbsent(f[2].charAt(0), k -> new ArrayList<>()).add(get(all, Registries.f_256952_).add(f[0], new Biome(Float.parseFloat(f[1]), climate,
				TOP[TOPS.indexOf(f[3])].m_49966_(), new BiomeGenerationSettings(steps.stream().map(HolderSet::new).toList())), tags));
		}
		get(all, Registries.f_273919_).add("overworld", new MultiNoiseBiomeSourceParameterList(dims.get('O')));
		get(all, Registries.f_273919_).add("nether", new MultiNoiseBiomeSourceParameterList(dims.get('N')));
		// Only six structure sets are registered; vanilla also has strongholds, mineshafts, ocean
		// monuments, mansions and others.
		Registry<StructureSet> sets = get(all, Registries.f_256998_);
		Holder<StructureSet> villages = sets.add("villages", spread(34, 10387312, 1, null));
		for (String s : "desert_pyramids:14357617 igloos:14357618 jungle_temples:14357619 swamp_huts:14357620".split(" ")) sets.add(s.split(":")[0], spread(32, Integer.parseInt(s.split(":")[1]), 1, null));
		sets.add("pillager_outposts", spread(32, 165745296, 0.2F, villages));
	}
	private static StructureSet spread(int spacing, int salt, float frequency, Holder<StructureSet> exclusion) {
		return new StructureSet(new RandomSpreadStructurePlacement(spacing, 8, true, salt, frequency, exclusion, exclusion == null ? 0 : 10));
	}
}
