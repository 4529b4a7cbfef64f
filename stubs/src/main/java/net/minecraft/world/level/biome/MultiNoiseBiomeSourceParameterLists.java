/* Stand-in for Minecraft (MultiNoiseBiomeSourceParameterLists), written for this project. */
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public final class MultiNoiseBiomeSourceParameterLists {
	public static final ResourceKey<MultiNoiseBiomeSourceParameterList> f_273878_ = k("overworld"), f_273830_ = k("nether");

	private static ResourceKey<MultiNoiseBiomeSourceParameterList> k(String path) { return ResourceKey.m_135785_(Registries.f_273919_, new ResourceLocation(path)); }
}
