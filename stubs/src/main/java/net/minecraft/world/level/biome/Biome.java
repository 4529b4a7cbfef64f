/* Stand-in for Minecraft (Biome), written for this project. */
package net.minecraft.world.level.biome;

import net.minecraft.world.level.block.state.BlockState;

public final class Biome {
	private final float temperature;
	final double[] climate;
	private final BlockState top;
	private final BiomeGenerationSettings generation;

	// Stand-in: climate is the point (temperature, humidity, continentalness, erosion) the biome
	// source places it at; top the block laid on its ground.
	public Biome(float temperature, double[] climate, BlockState top, BiomeGenerationSettings generation) {
		this.temperature = temperature;
		this.climate = climate;
		this.top = top;
		this.generation = generation;
	}
	public float m_47554_() { return temperature; }
	public BiomeGenerationSettings m_47536_() { return generation; }
	public BlockState topBlock() { return top; }
}
