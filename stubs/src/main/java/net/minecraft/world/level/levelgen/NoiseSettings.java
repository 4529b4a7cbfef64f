/* Stand-in for Minecraft (NoiseSettings), written for this project. */
package net.minecraft.world.level.levelgen;
public final class NoiseSettings {
	final int[] v;

	public NoiseSettings(int minY, int height, int sizeHorizontal, int sizeVertical) { v = new int[] {minY, height, sizeHorizontal, sizeVertical}; }
	public int f_158688_() { return v[0]; }
	public int f_64508_() { return v[1]; }
	public int m_189212_() { return v[3] * 4; }
	public int m_189213_() { return v[2] * 4; }
}
