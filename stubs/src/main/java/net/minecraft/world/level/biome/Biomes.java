/* Stand-in for Minecraft (Biomes), written for this project. */
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public final class Biomes {
	public static final ResourceKey<Biome> f_48203_ = k("desert"),
		f_186753_ = k("wooded_badlands"),
		f_48159_ = k("badlands"),
		f_48194_ = k("eroded_badlands"),
		f_186758_ = k("jagged_peaks"),
		f_186760_ = k("stony_shore"),
		f_186759_ = k("stony_peaks"),
		f_48182_ = k("ice_spikes"),
		f_186756_ = k("snowy_slopes"),
		f_186757_ = k("frozen_peaks"),
		f_48215_ = k("mushroom_fields"),
		f_48172_ = k("deep_frozen_ocean"),
		f_48211_ = k("frozen_ocean"),
		f_48212_ = k("frozen_river"),
		f_48166_ = k("warm_ocean"),
		f_48167_ = k("lukewarm_ocean"),
		f_48170_ = k("deep_lukewarm_ocean"),
		f_48151_ = k("dark_forest"),
		f_48149_ = k("birch_forest"),
		f_186762_ = k("old_growth_birch_forest"),
		f_186763_ = k("old_growth_pine_taiga"),
		f_186764_ = k("old_growth_spruce_taiga"),
		f_48152_ = k("snowy_taiga"),
		f_186755_ = k("grove"),
		f_48197_ = k("bamboo_jungle"),
		f_186769_ = k("sparse_jungle"),
		f_271432_ = k("cherry_grove"),
		f_220595_ = k("mangrove_swamp"),
		f_48207_ = k("swamp"),
		f_186767_ = k("windswept_forest"),
		f_186765_ = k("windswept_hills"),
		f_186766_ = k("windswept_gravelly_hills"),
		f_186754_ = k("meadow");

	private static ResourceKey<Biome> k(String path) { return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(path)); }
}
