/* Stand-in for Minecraft (TagKey), written for this project. */
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public final class TagKey<T> {
	private static final Map<String, TagKey<?>> ALL = new ConcurrentHashMap<>();
	/**
	 * Stores no registry or id, unlike Minecraft's TagKey.
	 */
	private TagKey(String name) {}
	@SuppressWarnings("unchecked")
	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
		return (TagKey<T>) ALL.computeIfAbsent(registry.m_135782_() + ":#" + id, TagKey::new);
	}
}
