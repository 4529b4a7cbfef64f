/* Stand-in for Minecraft (NoiseBasedChunkGenerator), written for this project. */
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
	private final Holder<NoiseGeneratorSettings> settings;

	public NoiseBasedChunkGenerator(BiomeSource biomes, Holder<NoiseGeneratorSettings> settings) { super(biomes); this.settings = settings; }
	public Holder<NoiseGeneratorSettings> m_224341_() { return settings; }
	public int m_6337_() { return settings.m_203334_().f_64444_(); }
	// The top of the column's blocks that the heightmap type counts, as its chunk would have them.
	public int m_214096_(int x, int z, Heightmap.Types type, Level level, RandomState random) {
		BlockState[] col = new BlockState[level.m_151558_() - level.m_141937_()];
		fillColumn(x, z, level, random, col);
		for (int i = col.length - 1; i >= 0; i--) if (type.m_64299_().test(col[i])) return level.m_141937_() + i + 1;
		return level.m_141937_();
	}
	// Ground where the final density is positive, the default fluid under sea level, air above.
	public void fillColumn(int x, int z, Level level, RandomState random, BlockState[] col) {
		NoiseGeneratorSettings s = settings.m_203334_();
		DensityFunction d = random.m_224578_().f_209391_();
		int from = s.f_64439_().f_158688_(), to = from + s.f_64439_().f_64508_();
		for (int i = 0, y = level.m_141937_(); i < col.length; i++, y++) {
			col[i] = y >= from && y < to && d.m_207386_(new DensityFunction.SinglePointContext(x, y, z)) > 0 ? s.f_64440_() : y < s.f_64444_() ? s.f_64441_() : Blocks.f_50016_.m_49966_();
		}
	}
}
