/* Stand-in for Minecraft (MultiPackResourceManager), written for this project. */
package net.minecraft.server.packs.resources;

import java.util.List;
import net.minecraft.server.packs.*;

public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
	private final List<PackResources> packs;

	/**
	 * The type is ignored, unlike in Minecraft.
	 */
	public MultiPackResourceManager(PackType type, List<PackResources> packs) { this.packs = List.copyOf(packs); }
	public List<PackResources> packs() { return packs; }
	public void close() { packs.forEach(PackResources::close); }
}
