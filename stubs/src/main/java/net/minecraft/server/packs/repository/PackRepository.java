/* Stand-in for Minecraft (PackRepository), written for this project. */
package net.minecraft.server.packs.repository;

import java.util.*;

public class PackRepository {
	private final List<Pack> selected;

	public PackRepository(List<Pack> selected) { this.selected = List.copyOf(selected); }
	public Collection<Pack> m_10524_() { return selected; }
}
