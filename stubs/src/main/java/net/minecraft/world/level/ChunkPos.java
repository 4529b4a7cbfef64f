/* Stand-in for Minecraft (ChunkPos), written for this project. */
package net.minecraft.world.level;
/**
 * Equality is identity here, unlike Minecraft's ChunkPos.
 */
public final class ChunkPos {
	public final int f_45578_, f_45579_;

	public ChunkPos(int x, int z) { f_45578_ = x; f_45579_ = z; }
	public static long m_45589_(int x, int z) { return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32; }
	public long m_45588_() { return m_45589_(f_45578_, f_45579_); }
	public int m_45604_() { return f_45578_ << 4; }
	public int m_45605_() { return f_45579_ << 4; }
}
