/* Stand-in for Minecraft (WorldBorder), written for this project. */
package net.minecraft.world.level.border;
public class WorldBorder {
	private double size = 5.9999968E7;

	public double m_61959_() { return size; }
}
