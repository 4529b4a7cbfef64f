/*
 * The world's own frozen-ocean ice from the iceberg noises its random state keeps: pillar noise
 * says where ice stands out of the sea, roof noise caps it, surface noise lays sheets between
 * (edge frayed by the seed). Only noise is read, so any column can be asked alone. A pillar needs
 * open water, reaches as deep as it rises (never into the seabed), and is lower in milder oceans.
 */
package mobius.seedrenderer.dh;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Frozen-ocean ice pillars and sheets from the world's own noises.
 */
public final class FrozenOceanIce {
	/** Pillar strength from which ice stands up, blocks per unit past it, and the tallest pillar. */
	private static final double PILLAR_FROM = 0.9, PILLAR_SCALE = 20;
	private static final int PILLAR_CAP = 16;
	/** Surface noise past this lays a sheet. */
	private static final double SHEET_FROM = 0.3;
	/** From this base temperature a frozen ocean is mild. */
	private static final float MILD = 0.1f;
	private static final BlockState PACKED_ICE = Blocks.f_50354_.m_49966_(), ICE = Blocks.f_50126_.m_49966_();

	private final NormalNoise pillar, roof, surface;
	private final int seaLevel;
	private final long seed;

	private FrozenOceanIce(NormalNoise pillar, NormalNoise roof, NormalNoise surface, int seaLevel, long seed) {
		this.pillar = pillar;
		this.roof = roof;
		this.surface = surface;
		this.seaLevel = seaLevel;
		this.seed = seed;
	}

	/** One column's ice, {@code bottom} to {@code top} inclusive, in {@code block}. */
	public static final class Column {
		public int bottom, top = -1;
		public BlockState block;

		/** Whether there is no ice. */
		public boolean isEmpty() {
			return top < bottom;
		}
	}

	/** The world's ice, or null when its random state holds no iceberg noises. */
	public static FrozenOceanIce read(RandomState randomState, NoiseGeneratorSettings settings, long seed) {
		try {
			return new FrozenOceanIce(randomState.m_224560_(Noises.f_189262_), randomState.m_224560_(Noises.f_189263_),
					randomState.m_224560_(Noises.f_189264_), settings.f_64444_(), seed);
		} catch (RuntimeException missing) {
			return null;
		}
	}

	/** Whether the biome freezes its sea: the frozen oceans, or a modded biome that lists icebergs. */
	public static boolean carriesIce(Holder<Biome> biome) {
		return biome.m_203565_(Biomes.f_48211_) || biome.m_203565_(Biomes.f_48172_)
				|| !biome.m_203543_().map(key -> "minecraft".equals(key.m_135782_().m_135827_())).orElse(true)
				&& BiomeTrees.waterFor(biome).bergs();
	}

	/** Fills {@code column} with the ice at (x, z) over ground between the two surfaces; {@code pos} is left on its top. */
	public void at(int x, int z, int minSurface, int maxSurface, Holder<Biome> biome, BlockPos.MutableBlockPos pos,
			Column column) {
		column.top = -1;
		column.bottom = 0;
		if (maxSurface < seaLevel - 1) {
			double strength = Math.min(Math.abs(pillar.m_75380_(x, 0, z)), 1.5 * Math.abs(roof.m_75380_(x, 0, z)));
			if (strength > PILLAR_FROM) {
				int height = Math.min(PILLAR_CAP, (int) ((strength - PILLAR_FROM) * PILLAR_SCALE));
				if (biome.m_203334_().m_47554_() >= MILD) height = height * 2 / 3;
				column.top = seaLevel + height;
				column.bottom = Math.max(minSurface + 1, seaLevel - 1 - height);
				column.block = height > 2 ? PACKED_ICE : ICE;
			} else if (surface.m_75380_(x, 0, z) > SHEET_FROM - (TreeCover.hash(seed, x, z, seaLevel) & 3) * 0.02) {
				column.top = column.bottom = seaLevel - 1;
				column.block = ICE;
			}
		}
		pos.m_122178_(x, column.isEmpty() ? seaLevel : column.top, z);
	}
}
