/* Stand-in for Minecraft (RandomState), written for this project. */
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
	private final HolderGetter<NormalNoise.NoiseParameters> noises;
	private final long seed;
	private NoiseRouter router;
	private Climate.Sampler sampler;

	private RandomState(HolderGetter<NormalNoise.NoiseParameters> noises, long seed) { this.noises = noises; this.seed = seed; }
	public NoiseRouter m_224578_() { return router; }
	public Climate.Sampler m_224579_() { return sampler; }
	/**
	 * A new noise is built on every call, seeded from the seed and the key's hash, while Minecraft
	 * caches one noise per key from a positional random.
	 */
	public NormalNoise m_224560_(ResourceKey<NormalNoise.NoiseParameters> key) { return new NormalNoise(seed + key.m_135782_().hashCode() * 0x9E3779B97F4A7C15L, noises.m_255043_(key).m_203334_()); }

	public static RandomState m_255302_(NoiseGeneratorSettings s, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
		RandomState r = new RandomState(noises, seed);
		DensityFunction t = r.noise("temperature", s.scale), h = r.noise("vegetation", s.scale), c = r.noise("continentalness", s.scale),
			e = r.noise("erosion", s.scale), w = r.noise("ridge", s.scale), zero = at -> 0;
		if (s.shape.equals("end")) t = at -> Math.hypot(at.m_207115_(), at.m_207113_()) < 1000 ? -1 : 1;
		// Built from fixed noise names and the shape, unlike Minecraft, which maps the settings'
		// own noise router.
		r.router = new NoiseRouter(c, new Ground(s, c, e, w));
		// Depth is zero everywhere, where Minecraft's depth varies with y.
		r.sampler = new Climate.Sampler(t, h, c, e, zero, w);
		return r;
	}
	private DensityFunction noise(String name, double scale) {
		NormalNoise n = m_224560_(ResourceKey.m_135785_(Registries.f_256865_, new ResourceLocation(name)));
		return at -> Math.max(-1, Math.min(1, n.m_75380_(at.m_207115_() / scale, 0, at.m_207113_() / scale)));
	}

	// The final density, positive in ground: below one surface (overworld), below a floor or above
	// a ceiling (nether), or between an island's top and bottom (end). A column's surfaces are
	// kept per thread, as a column is usually asked block by block.
	private static final class Ground implements DensityFunction {
		private final NoiseGeneratorSettings s;
		private final DensityFunction c, e, r;
		private final ThreadLocal<double[]> last = ThreadLocal.withInitial(() -> new double[] {Double.NaN, 0, 0, 0});

		Ground(NoiseGeneratorSettings s, DensityFunction c, DensityFunction e, DensityFunction r) { this.s = s; this.c = c; this.e = e; this.r = r; }
		public double m_207386_(FunctionContext at) {
			int x = at.m_207115_(), z = at.m_207113_();
			double y = at.m_207114_();
			double[] col = last.get();
			if (col[0] != x || col[1] != z) {
				col[0] = x;
				col[1] = z;
				var p = new SinglePointContext(x, 0, z);
				double cv = c.m_207386_(p), ev = e.m_207386_(p), rv = r.m_207386_(p), d = Math.hypot(x, z);
				switch (s.shape) {
					case "nether" -> { col[2] = 36 + 22 * cv + 6 * rv; col[3] = 102 + 16 * ev; }
					case "end" -> {
						col[2] = d < 1000 ? 66 - d / 14 + 5 * rv : cv > 0.3 ? 52 + 50 * (cv - 0.3) + 4 * rv : -999;
						col[3] = col[2] - (d < 1000 ? 48 - d / 25 : 20 + 30 * (cv - 0.3));
					}
					default -> col[2] = s.f_64444_() + s.amplitude * ((cv < 0 ? 42 : 55) * cv + 36 * rv * Math.max(0, Math.min(1, cv * 4)) * (1 - ev) / 2);
				}
			}
			return switch (s.shape) {
				case "nether" -> Math.max(col[2] - y, y - col[3]) / 16;
				case "end" -> Math.min(col[2] - y, y - col[3]) / 8;
				default -> (col[2] - y) / 24;
			};
		}
	}
}
