/* Stand-in for Minecraft (ServerLevel), written for this project. */
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final long seed;
	private final ServerChunkCache chunks;
	private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> key, DimensionType type, ChunkGenerator generator, long seed) {
		super(key, type, server.m_206579_());
		this.server = server;
		this.seed = seed;
		chunks = new ServerChunkCache(this, generator, seed);
	}
	public ServerChunkCache m_7726_() { return chunks; }
	public List<ServerPlayer> m_6907_() { return players; }
	public MinecraftServer m_7654_() { return server; }
	public long m_7328_() { return seed; }
	/**
	 * Status is ignored, unlike Minecraft, which generates only up to it.
	 */
	public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean create) { return chunks.load(chunkX, chunkZ, create); }
	protected LevelChunk chunkAt(int chunkX, int chunkZ) { return chunks.load(chunkX, chunkZ, true); }
	public Holder<Biome> m_204166_(BlockPos p) {
		LevelChunk c = chunks.m_7131_(p.m_123341_() >> 4, p.m_123343_() >> 4);
		// Uses quart cells directly, without Minecraft's seeded fuzzy zoom; a loaded chunk is read
		// at quart height 0.
		return c != null ? c.m_203495_(p.m_123341_() >> 2, 0, p.m_123343_() >> 2) : chunks.m_8481_().m_62218_().m_203407_(p.m_123341_() >> 2, p.m_123342_() >> 2, p.m_123343_() >> 2, chunks.m_214994_().m_224579_());
	}
	// Host: swaps this level's generator (a world whose terrain is not its noise's); chunks are made anew.
	public void useGenerator(ChunkGenerator generator) { chunks.use(generator); }
}
