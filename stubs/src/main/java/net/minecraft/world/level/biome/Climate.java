/* Stand-in for Minecraft (Climate), written for this project. */
package net.minecraft.world.level.biome;

import net.minecraft.world.level.levelgen.DensityFunction;

public final class Climate {
	public static final class TargetPoint {
		private final long[] q;

		TargetPoint(long[] q) { this.q = q; }
		double[] values() { return java.util.Arrays.stream(q).mapToDouble(v -> v / 10000.0).toArray(); }
	}

	public static final class Sampler {
		private final DensityFunction[] p;

		public Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness, DensityFunction erosion, DensityFunction depth, DensityFunction weirdness) {
			p = new DensityFunction[] {temperature, humidity, continentalness, erosion, depth, weirdness};
		}
		public TargetPoint m_183445_(int quartX, int quartY, int quartZ) {
			var at = new DensityFunction.SinglePointContext(quartX << 2, quartY << 2, quartZ << 2);
			long[] q = new long[p.length];
			for (int i = 0; i < q.length; i++) q[i] = (long) (p[i].m_207386_(at) * 10000.0F);
			return new TargetPoint(q);
		}
	}
}
