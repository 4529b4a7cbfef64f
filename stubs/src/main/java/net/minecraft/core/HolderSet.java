/* Stand-in for Minecraft (HolderSet), written for this project. */
package net.minecraft.core;

import java.util.*;

public final class HolderSet<T> implements Iterable<Holder<T>> {
	private final List<Holder<T>> list;

	public HolderSet(List<Holder<T>> list) { this.list = List.copyOf(list); }
	public Iterator<Holder<T>> iterator() { return list.iterator(); }
}
