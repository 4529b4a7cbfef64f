/* Stand-in for Minecraft (RegistryAccess), written for this project. */
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
	private final Map<ResourceKey<?>, Registry<?>> all = new LinkedHashMap<>();

	RegistryAccess(List<Registry<?>> registries) { registries.forEach(r -> all.put(r.m_123023_(), r)); }
	public static Frozen m_206165_(Registry<? extends Registry<?>> registries) { return new Frozen(registries.m_214062_().<Registry<?>>map(Holder::m_203334_).toList()); }
	@SuppressWarnings("unchecked")
	public <E> Optional<HolderLookup.RegistryLookup<E>> m_254861_(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) all.get(key)); }
	public <E> HolderLookup.RegistryLookup<E> m_255025_(ResourceKey<? extends Registry<? extends E>> key) { return m_175515_(key); }
	@SuppressWarnings("unchecked")
	public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
		return (Registry<E>) Optional.ofNullable(all.get(key)).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
	}

	public static final class Frozen extends RegistryAccess {
		public Frozen(List<Registry<?>> registries) { super(registries); }
	}
}
