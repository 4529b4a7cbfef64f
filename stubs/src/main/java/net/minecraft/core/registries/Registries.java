/* Stand-in for Minecraft (Registries), written for this project. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class Registries {
	public static final ResourceKey<Registry<Biome>> f_256952_ = k("worldgen/biome");
	public static final ResourceKey<Registry<NoiseGeneratorSettings>> f_256932_ = k("worldgen/noise_settings");
	public static final ResourceKey<Registry<DensityFunction>> f_257040_ = k("worldgen/density_function");
	public static final ResourceKey<Registry<NormalNoise.NoiseParameters>> f_256865_ = k("worldgen/noise");
	public static final ResourceKey<Registry<StructureSet>> f_256998_ = k("worldgen/structure_set");
	public static final ResourceKey<Registry<PlacedFeature>> f_256988_ = k("worldgen/placed_feature");
	public static final ResourceKey<Registry<MultiNoiseBiomeSourceParameterList>> f_273919_ = k("worldgen/multi_noise_biome_source_parameter_list");
	public static final ResourceKey<Registry<Level>> f_256858_ = k("dimension");

	private static <T> ResourceKey<Registry<T>> k(String path) { return ResourceKey.m_135788_(new ResourceLocation(path)); }
}
