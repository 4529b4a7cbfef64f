/* Stand-in for Minecraft (ChunkStatus), written for this project. */
package net.minecraft.world.level.chunk;
public final class ChunkStatus {
	public static final ChunkStatus f_62326_ = new ChunkStatus();
}
