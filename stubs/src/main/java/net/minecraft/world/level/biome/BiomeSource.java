/* Stand-in for Minecraft (BiomeSource), written for this project. */
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Holder;

public abstract class BiomeSource {
	private final Set<Holder<Biome>> possible;

	protected BiomeSource(List<Holder<Biome>> possible) { this.possible = new LinkedHashSet<>(possible); }
	public Set<Holder<Biome>> m_207840_() { return possible; }
	public abstract Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
