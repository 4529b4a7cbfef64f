/* Stand-in for Minecraft (Level), written for this project. */
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;

public class Level {
	public static final ResourceKey<Level> f_46428_ = k("overworld"), f_46429_ = k("the_nether"), f_46430_ = k("the_end");
	private final ResourceKey<Level> key;
	private final DimensionType type;
	private final RegistryAccess registries;
	private final WorldBorder border = new WorldBorder();

	public Level(ResourceKey<Level> key, DimensionType type, RegistryAccess registries) { this.key = key; this.type = type; this.registries = registries; }
	private static ResourceKey<Level> k(String path) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(path)); }
	public ResourceKey<Level> m_46472_() { return key; }
	public DimensionType m_6042_() { return type; }
	public RegistryAccess m_9598_() { return registries; }
	public WorldBorder m_6857_() { return border; }
	public int m_141937_() { return type.f_156647_(); }
	public int m_151558_() { return type.f_156647_() + type.f_156648_(); }
	// The chunk holding a column: none in a bare level; a server level generates it.
	protected LevelChunk chunkAt(int chunkX, int chunkZ) { return null; }
	public BlockState m_8055_(BlockPos p) {
		// Heights outside the type's range give this block rather than Minecraft's void air; a
		// bare level has no chunks, so every position reads as it.
		LevelChunk c = p.m_123342_() < m_141937_() || p.m_123342_() >= m_151558_() ? null : chunkAt(p.m_123341_() >> 4, p.m_123343_() >> 4);
		return c == null ? Blocks.f_50016_.m_49966_() : c.m_8055_(p);
	}
}
