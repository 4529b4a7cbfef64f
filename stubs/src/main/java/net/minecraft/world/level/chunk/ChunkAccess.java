/* Stand-in for Minecraft (ChunkAccess), written for this project. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess {
	public abstract int m_5885_(Heightmap.Types type, int x, int z);
}
