/* Stand-in for Minecraft (ChunkGenerator), written for this project. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.*;

public abstract class ChunkGenerator {
	private final BiomeSource biomes;

	protected ChunkGenerator(BiomeSource biomes) { this.biomes = biomes; }
	public BiomeSource m_62218_() { return biomes; }
	public abstract int m_214096_(int x, int z, Heightmap.Types type, Level level, RandomState random);
	public abstract int m_6337_();
	// Stand-in: a column's blocks from the level's bottom up before its biome's surface is laid:
	// stone below the ocean floor this generator reports, then water below sea level.
	public void fillColumn(int x, int z, Level level, RandomState random, BlockState[] column) {
		int top = m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, random);
		for (int i = 0, y = level.m_141937_(); i < column.length; i++, y++) column[i] = (y < top ? Blocks.f_50069_ : y < m_6337_() ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_();
	}
}
