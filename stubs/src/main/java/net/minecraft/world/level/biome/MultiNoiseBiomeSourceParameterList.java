/* Stand-in for Minecraft (MultiNoiseBiomeSourceParameterList), written for this project. */
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.Holder;

public final class MultiNoiseBiomeSourceParameterList {
	final List<Holder<Biome>> biomes;

	public MultiNoiseBiomeSourceParameterList(List<Holder<Biome>> biomes) { this.biomes = List.copyOf(biomes); }
}
