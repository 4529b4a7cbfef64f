/* Stand-in for Minecraft (BuiltInRegistries), written for this project. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public final class BuiltInRegistries {
	public static final Registry<Registry<?>> f_257047_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("root")));
}
