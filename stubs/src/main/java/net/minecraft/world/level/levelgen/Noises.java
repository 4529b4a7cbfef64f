/* Stand-in for Minecraft (Noises), written for this project. */
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class Noises {
	/**
	 * Only three noise keys are defined here, where Minecraft's Noises has many more.
	 */
	public static final ResourceKey<NormalNoise.NoiseParameters> f_189262_ = k("iceberg_pillar"), f_189263_ = k("iceberg_pillar_roof"), f_189264_ = k("iceberg_surface");

	private static ResourceKey<NormalNoise.NoiseParameters> k(String path) { return ResourceKey.m_135785_(Registries.f_256865_, new ResourceLocation(path)); }
}
