/*
 * The ground rule: the top block judged by the ground rather than the biome. A living table top
 * (grass, podzol, mycelium, mud, snow) cannot be worn everywhere: drowned it shows a bed (sand when
 * hot, gravel when cold or deep, dirt in temperate shallows), a hot shore shows sand, and far above
 * the sea it is bare stone, or snow when cold. Built from the biome's own temperature and table top.
 */
package mobius.seedrenderer.dh;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ground rules for biomes with a living top.
 */
public final class BiomeSurfaces {
	private BiomeSurfaces() {}

	/** Base temperatures from which a biome is hot, below which cold. */
	private static final float HOT = 1.0f, COLD = 0.15f;
	/** The deepest shallows; how far above the sea peaks begin, and in cold biomes. */
	private static final int SHALLOWS = 3, PEAKS = 100, COLD_PEAKS = 70;

	/** Replaces the table's top {@code soft}: beds under water, the shore at the waterline, peaks high up. */
	public record Rule(BlockState soft, BlockState bed, BlockState deepBed, BlockState shore, BlockState peak,
			int peakAbove) {
		/** The top for ground at groundY; paint other than the table's top is kept. */
		public BlockState top(int groundY, int seaLevel, BlockState surface) {
			if (surface != soft) return surface;
			int depth = seaLevel - 1 - groundY;
			if (depth > 0) return depth > SHALLOWS ? deepBed : bed;
			if (depth >= -1) return shore;
			return groundY >= seaLevel + peakAbove ? peak : surface;
		}
	}

	/** Whether the table gives the biome a living top, which the ground may take away. */
	public static boolean covers(Holder<Biome> biome) {
		BlockState top = SurfaceBlocks.tableTop(biome);
		return top.m_60713_(Blocks.f_50440_) || top.m_60713_(Blocks.f_50599_) || top.m_60713_(Blocks.f_50195_)
				|| top.m_60713_(Blocks.f_220864_) || top.m_60713_(Blocks.f_50127_);
	}

	/** The biome's rule, from its temperature and the table's top. */
	public static Rule ruleFor(Holder<Biome> biome) {
		BlockState top = SurfaceBlocks.tableTop(biome);
		float temperature = biome.m_203334_().m_47554_();
		BlockState sand = Blocks.f_49992_.m_49966_(), gravel = Blocks.f_49994_.m_49966_();
		boolean hot = temperature >= HOT, cold = temperature < COLD;
		// Mud stays mud under water: mangrove swamps are drowned ground.
		boolean mud = top.m_60713_(Blocks.f_220864_);
		BlockState bed = mud ? top : hot ? sand : cold ? gravel : Blocks.f_50493_.m_49966_();
		return new Rule(top, bed, mud ? top : hot ? sand : gravel, hot ? sand : top,
				cold ? Blocks.f_50127_.m_49966_() : Blocks.f_50069_.m_49966_(), cold ? COLD_PEAKS : PEAKS);
	}
}
