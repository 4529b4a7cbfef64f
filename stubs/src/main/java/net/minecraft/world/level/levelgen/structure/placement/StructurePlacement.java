/* Stand-in for Minecraft (StructurePlacement), written for this project. */
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;
import net.minecraft.core.Holder;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class StructurePlacement {
	private final float frequency;
	private final Holder<StructureSet> exclusion;
	private final int range;

	// Stand-in: frequency below 1 thins sites out by the legacy type 1 rule; a site within range
	// chunks (square) of a structure chunk of the exclusion set is dropped.
	protected StructurePlacement(float frequency, Holder<StructureSet> exclusion, int range) { this.frequency = frequency; this.exclusion = exclusion; this.range = range; }
	protected abstract boolean isSite(long seed, int chunkX, int chunkZ);
	public boolean m_255071_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
		long seed = state.m_254887_();
		if (!isSite(seed, chunkX, chunkZ)) return false;
		if (frequency < 1.0F) {
			Random f = new Random((long) (chunkX >> 4 ^ chunkZ >> 4 << 4) ^ seed);
			f.nextInt();
			if (f.nextInt((int) (1.0F / frequency)) != 0) return false;
		}
		for (int dx = -range; exclusion != null && dx <= range; dx++) for (int dz = -range; dz <= range; dz++) {
			if (exclusion.m_203334_().f_210004_().m_255071_(state, chunkX + dx, chunkZ + dz)) return false;
		}
		return true;
	}
}
