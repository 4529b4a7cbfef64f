/* Stand-in for Minecraft (Holder), written for this project. */
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T m_203334_();
	Optional<ResourceKey<T>> m_203543_();
	boolean m_203565_(ResourceKey<T> key);
	boolean m_203656_(TagKey<T> tag);

	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		final Set<TagKey<T>> tags = new HashSet<>();

		Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
		public T m_203334_() { return value; }
		public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
		public boolean m_203565_(ResourceKey<T> other) { return key == other; }
		/**
		 * Before any tags are bound, this stub answers false, unlike Minecraft, whose reference
		 * throws because its tags are not bound yet.
		 */
		public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
	}
}
