/* Stand-in for Minecraft (BiomeGenerationSettings), written for this project. */
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeGenerationSettings {
	private final List<HolderSet<PlacedFeature>> features;

	public BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) { this.features = List.copyOf(features); }
	public List<HolderSet<PlacedFeature>> m_47818_() { return features; }
}
