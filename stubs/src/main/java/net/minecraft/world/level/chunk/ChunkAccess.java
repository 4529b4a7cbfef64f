/* Stand-in for Minecraft (ChunkAccess), written for this project. */
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess {
	public abstract BlockState m_8055_(BlockPos pos);
	public abstract int m_5885_(Heightmap.Types type, int x, int z);
}
