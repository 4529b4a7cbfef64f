/* Stand-in for Minecraft (TheEndBiomeSource), written for this project. */
package net.minecraft.world.level.biome;

import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public class TheEndBiomeSource extends MultiNoiseBiomeSource {
	private TheEndBiomeSource(java.util.List<Holder<Biome>> biomes) { super(biomes); }
	/**
	 * End biomes here come from the nearest climate point, unlike Minecraft's distance and erosion
	 * rule.
	 */
	public static TheEndBiomeSource m_254978_(HolderGetter<Biome> biomes) {
		return new TheEndBiomeSource(Stream.of("the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens")
			.map(n -> (Holder<Biome>) biomes.m_255043_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(n)))).toList());
	}
}
