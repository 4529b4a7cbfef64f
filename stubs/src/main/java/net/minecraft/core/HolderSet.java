/* Stand-in for Minecraft (HolderSet), written for this project. */
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;

public final class HolderSet<T> implements Iterable<Holder<T>> {
	private final List<Holder<T>> list;

	public HolderSet(List<Holder<T>> list) { this.list = List.copyOf(list); }
	public Stream<Holder<T>> m_203614_() { return list.stream(); }
	public Iterator<Holder<T>> iterator() { return list.iterator(); }
}
