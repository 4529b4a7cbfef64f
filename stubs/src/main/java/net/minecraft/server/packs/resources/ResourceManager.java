/* Stand-in for Minecraft (ResourceManager), written for this project. */
package net.minecraft.server.packs.resources;

import java.util.List;
import net.minecraft.server.packs.PackResources;

public interface ResourceManager {
	List<PackResources> packs();
}
