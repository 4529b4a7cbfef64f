/*
 * Drives a slow outward spiral of real chunk requests around the first entry of each level's
 * m_6907_ list, starting at most two new requests per server tick. tick fans out to tickLevel for
 * each level. tickLevel keeps one Walk per level and asks advance for the spiral's next cell. A
 * process-wide counter feeds the log lines and summary.
 * visited marks a chunk that already exists as done, so the walk never requests it.
 */
package mobius.seedrenderer.dh;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.config.SeedGenConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

/**
 * Generates real chunks around the first player of each level, on server ticks, so that Distant
 * Horizons can lay them over the drawn terrain.
 *
 * <p>Every generated chunk is saved as if a player had walked there. Only a few chunks are
 * requested per tick.
 */
public final class RealTerrain {

	/** Generation work started per tick. Slow on purpose. */
	private static final int CHUNKS_PER_TICK = 2;

	/** Chunks remembered per level before the memory of generated chunks is cleared. */
	private static final int REMEMBERED = 1 << 20;

	private static final AtomicLong GENERATED = new AtomicLong();

	/**
	 * Weak keys let a dropped level's walk be collected; the lock covers only the lookup, not the
	 * Walk's fields.
	 */
	private static final Map<ServerLevel, Walk> WALKS = new WeakHashMap<>();

	private RealTerrain() {
	}

	/**
	 * Spiral state per level: around is the centre, ring is the square ring's distance from it,
	 * and step is the index within that ring.
	 */
	private static final class Walk {
		/** Chunks already requested, so a slow outward sweep never requests them again. */
		private final Set<Long> done = new HashSet<>();
		private ChunkPos around;
		private int ring;
		private int step;
		private boolean said;
	}

	/** Advances generation of real chunks around the first player of every level. */
	public static void tick(MinecraftServer server) {
		SeedGenConfig config = SeedGenConfig.get();
		if (!config.realTerrain || config.realTerrainRadius() <= 0) {
			return;
		}
		for (ServerLevel level : server.m_129785_()) {
			tickLevel(level, config.realTerrainRadius());
		}
	}

	private static void tickLevel(ServerLevel level, int radius) {
		if (level.m_6907_().isEmpty()) {
			return;
		}
		Walk walk;
		synchronized (WALKS) {
			walk = WALKS.computeIfAbsent(level, ignored -> new Walk());
		}
		ChunkPos playerChunk = level.m_6907_().get(0).m_146902_();

		// Restart the sweep if the player has moved well beyond the remembered centre.
		if (walk.around == null || Math.abs(playerChunk.f_45578_ - walk.around.f_45578_) > radius / 4
				|| Math.abs(playerChunk.f_45579_ - walk.around.f_45579_) > radius / 4) {
			// The tolerance is radius / 4 in whole chunks, so a radius of 3 gives 0 and any move
			// restarts. The done set survives a restart, so cells already requested are skipped
			// rather than requested again.
			walk.around = playerChunk;
			walk.ring = 0;
			walk.step = 0;
		}

		// Chunks already requested do not count towards this tick's work.
		int generated = 0;
		while (generated < CHUNKS_PER_TICK) {
			ChunkPos next = advance(walk, radius);
			if (next == null) {
				// Once the spiral is exhausted, every later tick returns here at once until a move
				// resets ring and step.
				return;
			}
			if (!walk.done.add(next.m_45588_())) {
				continue;
			}
			// Keep the memory bounded; a forgotten chunk is at worst requested again.
			if (walk.done.size() > REMEMBERED) {
				// REMEMBERED is 1,048,576 keys; the set is emptied whole, not trimmed.
				walk.done.clear();
			}
			try {
				level.m_6522_(next.f_45578_, next.f_45579_, ChunkStatus.f_62326_, true);
				long total = GENERATED.incrementAndGet();
				if (!walk.said) {
					walk.said = true;
					SeedRenderer.LOGGER.info("Seed Renderer: generating real chunks out to {} chunks around the player in {}. "
							+ "Distant Horizons lays them over the drawn terrain as they arrive; this is slow and they are saved as walking there would save them.",
							radius, level.m_46472_().m_135782_());
				}
				if (total % 4096 == 0) {
					SeedRenderer.LOGGER.info("Seed Renderer: {} real chunks generated so far", total);
				}
			} catch (RuntimeException | LinkageError refused) {
				// A throwing request ends this level's tick. Its cell is already in done, so it is
				// not retried unless the set is cleared.
				return;
			}
			generated++;
		}
	}

	/** Marks a chunk that already exists as done, so the walk never requests it. Server thread only. */
	static void visited(ServerLevel level, int chunkX, int chunkZ) {
		Walk walk;
		synchronized (WALKS) {
			walk = WALKS.computeIfAbsent(level, ignored -> new Walk());
		}
		if (walk.done.add(ChunkPos.m_45589_(chunkX, chunkZ)) && walk.done.size() > REMEMBERED) {
			walk.done.clear();
		}
	}

	/** Next chunk of an outward spiral, or null when the radius is exhausted. */
	private static ChunkPos advance(Walk walk, int radius) {
		while (walk.ring <= radius) {
			// Ring r > 0 holds 8r cells, the border of a square 2r + 1 wide.
			int ringCells = walk.ring == 0 ? 1 : walk.ring * 8;
			if (walk.step >= ringCells) {
				walk.ring++;
				walk.step = 0;
				continue;
			}
			int index = walk.step++;
			int ring = walk.ring;
			if (ring == 0) {
				return walk.around;
			}
			// Walk the square ring edge by edge, then keep only the cells inside the circular
			// radius.
			int dx;
			int dz;
			int perSide = ring * 2;
			// For ring 1 (perSide 2), indices 0 to 7 give (-1,-1),(0,-1),(1,-1), then
			// (-1,1),(0,1), then (-1,0), then (1,0),(1,1): bottom row, top row without its right
			// end, left column, right column.
			if (index < perSide + 1) {
				dx = -ring + index;
				dz = -ring;
			} else if (index < 2 * (perSide + 1) - 1) {
				dx = -ring + (index - perSide - 1);
				dz = ring;
			} else if (index < 2 * (perSide + 1) - 1 + perSide - 1) {
				dx = -ring;
				dz = -ring + 1 + (index - (2 * (perSide + 1) - 1));
			} else {
				dx = ring;
				dz = -ring + 1 + (index - (2 * (perSide + 1) - 1 + perSide - 1));
			}
			// Ring 1 keeps its corners (2 ≤ 2), while ring 2 drops (2,2) (8 > 6) but keeps (2,1)
			// (5 ≤ 6). A dropped cell loops on to the next step.
			if (dx * dx + dz * dz <= ring * ring + ring) {
				return new ChunkPos(walk.around.f_45578_ + dx, walk.around.f_45579_ + dz);
			}
		}
		return null;
	}

	public static String summary() {
		return GENERATED.get() + " real chunks generated";
	}
}
