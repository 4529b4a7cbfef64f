/* Stand-in for Minecraft (MultiNoiseBiomeSource), written for this project. */
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;

public class MultiNoiseBiomeSource extends BiomeSource {
	private final List<Holder<Biome>> biomes;

	MultiNoiseBiomeSource(List<Holder<Biome>> biomes) { super(biomes); this.biomes = List.copyOf(biomes); }
	public static MultiNoiseBiomeSource m_274591_(Holder<MultiNoiseBiomeSourceParameterList> list) { return new MultiNoiseBiomeSource(list.m_203334_().biomes); }
	// The biome whose climate point is nearest the sampled climate; where continentalness is below
	// zero ocean biomes are tried first, elsewhere the others.
	public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
		double[] at = sampler.m_183445_(quartX, quartY, quartZ).values();
		Holder<Biome> best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int pass = 0; pass < 2 && best == null; pass++) for (Holder<Biome> b : biomes) {
			double[] c = b.m_203334_().climate;
			if (pass == 0 && b.m_203656_(BiomeTags.f_207603_) != at[2] < 0) continue;
			double d = 0;
			for (int i = 0; i < 4; i++) d += (c[i] - at[i]) * (c[i] - at[i]);
			if (d < bestDistance) { bestDistance = d; best = b; }
		}
		return best;
	}
}
