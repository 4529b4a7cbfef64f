/* Stand-in for Minecraft (NoiseGeneratorSettings), written for this project. */
package net.minecraft.world.level.levelgen;

import java.util.*;
import com.mojang.serialization.*;
import net.minecraft.world.level.block.state.BlockState;

public final class NoiseGeneratorSettings {
	public static final Codec<NoiseGeneratorSettings> f_64430_ = new Codec<>() {
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, NoiseGeneratorSettings s) {
			Map<T, T> noise = new LinkedHashMap<>(), router = new LinkedHashMap<>(), all = new LinkedHashMap<>();
			String[] names = {"min_y", "height", "size_horizontal", "size_vertical"};
			for (int i = 0; i < 4; i++) noise.put(ops.createString(names[i]), ops.createInt(s.noise.v[i]));
			// One string of shape, amplitude and scale, where Minecraft encodes a density
			// function.
			router.put(ops.createString("final_density"), ops.createString(s.shape + " " + s.amplitude + " " + s.scale));
			all.put(ops.createString("sea_level"), ops.createInt(s.seaLevel));
			// Both share one string, while Minecraft writes default_fluid separately.
			all.put(ops.createString("default_block"), ops.createString(s.block + " " + s.fluid));
			all.put(ops.createString("noise"), ops.createMap(noise));
			all.put(ops.createString("noise_router"), ops.createMap(router));
			return DataResult.success(ops.createMap(all));
		}
	};
	private final NoiseSettings noise;
	private final BlockState block, fluid;
	private final int seaLevel;
	final String shape;
	final double amplitude, scale;

	// Stand-in: shape is "overworld", "nether" or "end" terrain; amplitude scales its relief, scale its width.
	public NoiseGeneratorSettings(NoiseSettings noise, BlockState block, BlockState fluid, int seaLevel, String shape, double amplitude, double scale) {
		this.noise = noise;
		this.block = block;
		this.fluid = fluid;
		this.seaLevel = seaLevel;
		this.shape = shape;
		this.amplitude = amplitude;
		this.scale = scale;
	}
	public NoiseSettings f_64439_() { return noise; }
	public int f_64444_() { return seaLevel; }
	public BlockState f_64440_() { return block; }
	public BlockState f_64441_() { return fluid; }
}
