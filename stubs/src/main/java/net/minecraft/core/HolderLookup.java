/* Stand-in for Minecraft (HolderLookup), written for this project. */
package net.minecraft.core;

import java.util.stream.Stream;

public interface HolderLookup<T> extends HolderGetter<T> {
	Stream<Holder.Reference<T>> m_214062_();

	interface RegistryLookup<T> extends HolderLookup<T> {}
}
