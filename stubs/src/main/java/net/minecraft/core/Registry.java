/* Stand-in for Minecraft (Registry), written for this project. */
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

public final class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceKey<T>, Holder.Reference<T>> map = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
	// Stand-in: registers an entry with its tags.
	public Holder.Reference<T> add(String id, T value, TagKey<T>... tags) {
		Holder.Reference<T> h = new Holder.Reference<>(ResourceKey.m_135785_(key, new ResourceLocation(id)), value);
		h.tags.addAll(List.of(tags));
		map.put(h.m_203543_().get(), h);
		return h;
	}
	public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
	public Holder.Reference<T> m_246971_(ResourceKey<T> id) { return m_255043_(id); }
	public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) { return m_254902_(id); }
	public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> id) { return Optional.ofNullable(map.get(id)); }
	public Stream<Holder.Reference<T>> m_214062_() { return map.values().stream(); }
	public void m_203652_(Map<TagKey<T>, List<Holder<T>>> tags) {
		map.values().forEach(h -> h.tags.clear());
		tags.forEach((tag, members) -> members.forEach(h -> ((Holder.Reference<T>) h).tags.add(tag)));
	}
}
