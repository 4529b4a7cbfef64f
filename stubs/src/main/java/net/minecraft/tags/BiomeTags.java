/* Stand-in for Minecraft (BiomeTags), written for this project. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
	/**
	 * Holds only eight of Minecraft's biome tags.
	 */
	public static final TagKey<Biome> f_207603_ = t("is_ocean"), f_207604_ = t("is_beach"), f_207605_ = t("is_river"), f_207607_ = t("is_badlands"),
		f_207609_ = t("is_taiga"), f_207610_ = t("is_jungle"), f_207611_ = t("is_forest"), f_215816_ = t("is_savanna");

	private static TagKey<Biome> t(String path) { return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(path)); }
}
