/* Stand-in for Minecraft (ResourceKey), written for this project. */
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
	/**
	 * This stub holds every key it hands out for the life of the program, unlike Minecraft, whose
	 * intern table holds its keys weakly.
	 */
	private static final Map<String, ResourceKey<?>> ALL = new ConcurrentHashMap<>();
	private final String registry;
	private final ResourceLocation location;

	private ResourceKey(String registry, ResourceLocation location) { this.registry = registry; this.location = location; }
	@SuppressWarnings("unchecked")
	public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return get(registry.location.toString(), location); }
	public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) { return get("minecraft:root", location); }
	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> get(String registry, ResourceLocation location) {
		return (ResourceKey<T>) ALL.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
	}
	public ResourceLocation m_135782_() { return location; }
	public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
