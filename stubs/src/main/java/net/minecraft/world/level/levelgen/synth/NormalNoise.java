/* Stand-in for Minecraft (NormalNoise), written for this project. */
package net.minecraft.world.level.levelgen.synth;
public final class NormalNoise {
	private final long seed;
	private final double wavelength, amplitude;

	// Stand-in: three octaves of seeded smooth value noise in x and z; the first is 2^-firstOctave blocks long.
	public NormalNoise(long seed, NoiseParameters p) {
		this.seed = mix(seed);
		wavelength = Math.scalb(1.0, -p.firstOctave);
		amplitude = p.amplitude;
	}
	/**
	 * y is ignored, where Minecraft's double Perlin noise varies along all three axes.
	 */
	public double m_75380_(double x, double y, double z) {
		x /= wavelength;
		z /= wavelength;
		return amplitude * (value(seed, x, z) + 0.5 * value(seed + 1, 2 * x + 0.37, 2 * z + 0.61) + 0.25 * value(seed + 2, 4 * x + 0.71, 4 * z + 0.13));
	}
	private static double value(long s, double x, double z) {
		double fx = Math.floor(x), fz = Math.floor(z), u = x - fx, v = z - fz;
		long ix = (long) fx, iz = (long) fz;
		u = u * u * (3 - 2 * u);
		v = v * v * (3 - 2 * v);
		double a = corner(s, ix, iz) + u * (corner(s, ix + 1, iz) - corner(s, ix, iz));
		return a + v * (corner(s, ix, iz + 1) + u * (corner(s, ix + 1, iz + 1) - corner(s, ix, iz + 1)) - a);
	}
	private static double corner(long s, long x, long z) { return (mix(s ^ mix(x * 0x632BE59BD9B4E019L + z)) >>> 11) * 0x1.0p-52 - 1; }
	private static long mix(long k) {
		k = (k ^ k >>> 33) * 0xFF51AFD7ED558CCDL;
		k = (k ^ k >>> 33) * 0xC4CEB9FE1A85EC53L;
		return k ^ k >>> 33;
	}

	public static final class NoiseParameters {
		private final int firstOctave;
		private final double amplitude;

		public NoiseParameters(int firstOctave, double amplitude) { this.firstOctave = firstOctave; this.amplitude = amplitude; }
	}
}
