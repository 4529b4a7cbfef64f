/* Stand-in for Minecraft (Player), written for this project. */
package net.minecraft.world.entity.player;

import net.minecraft.world.level.*;

/**
 * Has no y coordinate, unlike Minecraft's entities.
 */
public abstract class Player {
	protected Level level;
	protected double x, z;

	protected Player(Level level, double x, double z) { this.level = level; this.x = x; this.z = z; }
	public int m_146903_() { return (int) Math.floor(x); }
	public int m_146907_() { return (int) Math.floor(z); }
	public ChunkPos m_146902_() { return new ChunkPos(m_146903_() >> 4, m_146907_() >> 4); }
}
