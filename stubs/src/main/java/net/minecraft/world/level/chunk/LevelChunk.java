/* Stand-in for Minecraft (LevelChunk), written for this project. */
package net.minecraft.world.level.chunk;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.*;

public class LevelChunk extends ChunkAccess {
	private final int minY, height;
	private final byte[] blocks;
	@SuppressWarnings("unchecked")
	private final Holder<Biome>[] biomes = new Holder[16];

	// Stand-in: made whole from the generator's columns, each topped with its biome's block (dirt
	// under grass-like tops and under water), and water freezing at sea level in cold biomes.
	public LevelChunk(Level level, ChunkPos pos, ChunkGenerator generator, RandomState random) {
		minY = level.m_141937_();
		height = level.m_151558_() - minY;
		blocks = new byte[256 * height];
		for (int i = 0; i < 16; i++) biomes[i] = generator.m_62218_().m_203407_((pos.m_45604_() >> 2) + (i & 3), 16, (pos.m_45605_() >> 2) + (i >> 2), random.m_224579_());
		BlockState[] col = new BlockState[height];
		for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
			generator.fillColumn(pos.m_45604_() + x, pos.m_45605_() + z, level, random, col);
			Biome biome = biomes[(z >> 2) * 4 + (x >> 2)].m_203334_();
			BlockState top = biome.topBlock(), dirt = Blocks.f_50493_.m_49966_();
			boolean grassy = top.m_60713_(Blocks.f_50440_) || top.m_60713_(Blocks.f_50195_) || top.m_60713_(Blocks.f_50599_);
			for (int i = height - 1, depth = -1; i >= 0; i--) {
				if (col[i].m_60795_() || col[i].m_278721_()) depth = -1;
				else if (++depth == 0) col[i] = grassy && i + 1 < height && col[i + 1].m_278721_() ? dirt : top;
				else if (depth < 4 && grassy) col[i] = dirt;
			}
			int w = generator.m_6337_() - 1 - minY;
			if (biome.m_47554_() < 0.15F && w >= 0 && w < height && col[w].m_60713_(Blocks.f_49990_)) col[w] = Blocks.f_50126_.m_49966_();
			for (int i = 0; i < height; i++) blocks[(i * 16 + z) * 16 + x] = col[i].id;
		}
	}
	public BlockState m_8055_(BlockPos p) {
		int i = p.m_123342_() - minY;
		return i < 0 || i >= height ? Blocks.f_50016_.m_49966_() : BlockState.byId(blocks[(i * 16 + (p.m_123343_() & 15)) * 16 + (p.m_123341_() & 15)]);
	}
	/**
	 * This scans for the y just above the topmost counted block, or minY if none, while
	 * Minecraft's chunk reads a stored heightmap and returns one lower.
	 */
	public int m_5885_(Heightmap.Types type, int x, int z) {
		for (int i = height - 1; i >= 0; i--) if (type.m_64299_().test(BlockState.byId(blocks[(i * 16 + (z & 15)) * 16 + (x & 15)]))) return minY + i + 1;
		return minY;
	}
	/**
	 * quartY is ignored, so there is one biome for each 4x4 column, unlike Minecraft's 4x4x4
	 * cells.
	 */
	public Holder<Biome> m_203495_(int quartX, int quartY, int quartZ) { return biomes[(quartZ & 3) * 4 + (quartX & 3)]; }
}
