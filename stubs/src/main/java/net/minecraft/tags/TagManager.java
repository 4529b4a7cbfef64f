/* Stand-in for Minecraft (TagManager), written for this project. */
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class TagManager {
	public static String m_203918_(ResourceKey<? extends Registry<?>> registry) { return "tags/" + registry.m_135782_().m_135815_(); }
}
