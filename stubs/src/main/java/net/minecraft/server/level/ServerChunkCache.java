/* Stand-in for Minecraft (ServerChunkCache), written for this project. */
package net.minecraft.server.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;

public class ServerChunkCache {
	private final ServerLevel level;
	private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
	private final ChunkGeneratorStructureState structures;
	private ChunkGenerator generator;
	private RandomState random;

	ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
		this.level = level;
		structures = new ChunkGeneratorStructureState(seed);
		use(generator);
	}
	// A noise generator brings a random state made from its settings and the seed; another keeps
	// the one before. Chunks made so far are dropped.
	void use(ChunkGenerator g) {
		generator = g;
		if (g instanceof NoiseBasedChunkGenerator n) random = RandomState.m_255302_(n.m_224341_().m_203334_(), level.m_9598_().m_255025_(Registries.f_256865_), structures.m_254887_());
		chunks.clear();
	}
	public ChunkGenerator m_8481_() { return generator; }
	public RandomState m_214994_() { return random; }
	public ChunkGeneratorStructureState m_255415_() { return structures; }
	public LevelChunk m_7131_(int x, int z) { return chunks.get(ChunkPos.m_45589_(x, z)); }
	LevelChunk load(int x, int z, boolean create) {
		LevelChunk c = m_7131_(x, z);
		return c != null || !create ? c : chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), k -> new LevelChunk(level, new ChunkPos(x, z), generator, random));
	}
}
