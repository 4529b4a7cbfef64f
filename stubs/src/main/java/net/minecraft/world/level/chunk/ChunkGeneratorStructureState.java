/* Stand-in for Minecraft (ChunkGeneratorStructureState), written for this project. */
package net.minecraft.world.level.chunk;
public class ChunkGeneratorStructureState {
	private final long seed;

	public ChunkGeneratorStructureState(long seed) { this.seed = seed; }
	public long m_254887_() { return seed; }
}
