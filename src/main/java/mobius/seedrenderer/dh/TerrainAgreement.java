/*
 * Checks once per overworld level whether the surface heights a SeedWorldGenerator predicts match
 * the chunks the server really has. drawing registers a generator for a level and restarts its
 * tally, and forget drops both. tick runs on every server tick but samples only every EVERY_TICKS
 * ticks, when judge compares one column near each player. After ENOUGH comparisons the level is
 * marked DONE and the outcome is logged; players are warned when fewer than half the columns
 * agree.
 */
package mobius.seedrenderer.dh;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobius.seedrenderer.SeedRenderer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Whether the terrain SeedGen draws is the terrain this world really has.
 * <p>Once per overworld, surface heights SeedGen computes are compared with the loaded chunks near the players;
 * when too few columns agree, the log and the players are warned.
 */
public final class TerrainAgreement {

    private TerrainAgreement() {
    }

    /** Columns at most this many blocks apart agree. */
    private static final int FAR_APART = 48;
    /** Columns to compare before judging. */
    private static final int ENOUGH = 64;
    /** Server ticks between samples. */
    private static final int EVERY_TICKS = 20;
    /** The share of agreeing columns that passes. */
    private static final double AGREEMENT_NEEDED = 0.5;

    /**
     * An immutable running count: judge builds a new one per sample and stores it back at the end.
     */
    private record Tally(int compared, int agreed, int worst) {

    }

    private static final Map<Level, Tally> TALLIES = new ConcurrentHashMap<>();
    /**
     * A finished marker compared by reference, so only this instance stops sampling; a tally equal
     * in value would not.
     */
    private static final Tally DONE = new Tally(-1, -1, -1);
    private static final Map<Level, SeedWorldGenerator> DRAWING = new ConcurrentHashMap<>();

    /**
     * Shared by all levels, so every level follows the same schedule and the same column offsets.
     */
    private static int ticks;

    public static void drawing(ServerLevel level, SeedWorldGenerator generator) {
        DRAWING.put(level, generator);
        // Dropping the tally restarts counting from zero for the new generator, even after a DONE
        // verdict.
        TALLIES.remove(level);
    }

    /** Drops what is known of a level that is no longer drawn. */
    public static void forget(ServerLevel level) {
        DRAWING.remove(level);
        TALLIES.remove(level);
    }

    public static void tick(MinecraftServer server) {
        // With EVERY_TICKS at 20, the body runs on ticks 20, 40, 60 and so on.
        if (++ticks % EVERY_TICKS != 0) {
            return;
        }
        for (ServerLevel level : server.m_129785_()) {
            // Only the overworld is judged; other levels are skipped even when a generator is
            // registered for them.
            if (!Level.f_46428_.equals(level.m_46472_())) {
                continue;
            }
            final Tally tally = TALLIES.get(level);
            if (tally == DONE) {
                continue;
            }
            final SeedWorldGenerator generator = DRAWING.get(level);
            if (generator == null) {
                continue;
            }
            try {
                // A missing tally starts at zero. Any runtime or linkage failure marks the level
                // DONE, so it is never retried.
                judge(level, generator, tally == null ? new Tally(0, 0, 0) : tally);
            } catch (RuntimeException | LinkageError unanswerable) {
                // This world cannot be judged; stop asking.
                TALLIES.put(level, DONE);
            }
        }
    }

    private static void judge(ServerLevel level, SeedWorldGenerator generator, Tally tally) {
        for (ServerPlayer player : level.m_6907_()) {
            // A different column near each player every time.
            final int x = player.m_146903_() + (ticks * 7 & 15) - 8;
            final int z = player.m_146907_() + (ticks * 13 & 15) - 8;
            // Shifting off the low four bits gives chunk coordinates; a null chunk skips that
            // player without counting.
            final LevelChunk chunk = level.m_7726_().m_7131_(x >> 4, z >> 4);
            if (chunk == null) {
                continue;
            }
            // The top of the ground under any water, as the generator left it.
            final int theirs = chunk.m_5885_(Heightmap.Types.OCEAN_FLOOR_WG, x & 15, z & 15) - 1;
            // The -1 turns the heightmap value into the top block itself. Columns under the
            // level's bottom bound are skipped and not counted.
            if (theirs < level.m_141937_()) {
                continue; // No ground in this column.
            }
            final int ours = generator.probeSurfaceHeight(x, z);
            final int apart = Math.abs(ours - theirs);
            // A column agrees when the two heights are within 48 either way. With ours at 70,
            // theirs at 110 is 40 apart and agrees; 120 is 50 apart and does not. worst keeps the
            // largest gap seen.
            tally = new Tally(tally.compared() + 1,
                    tally.agreed() + (apart <= FAR_APART ? 1 : 0), Math.max(tally.worst(), apart));
        }
        // With several players, one call can push compared past 64, so the verdict may rest on a
        // few more columns.
        if (tally.compared() < ENOUGH) {
            TALLIES.put(level, tally);
            return;
        }
        // Marked DONE before reporting, so each registration gets its verdict once.
        TALLIES.put(level, DONE);
        // compared is at least 64 here, so there is no division by zero. Exactly 32 of 64 gives
        // 0.5 and passes.
        final double agreement = (double) tally.agreed() / tally.compared();
        if (agreement >= AGREEMENT_NEEDED) {
            SeedRenderer.LOGGER.info("Seed Renderer draws the terrain this world really has: {} of {} columns"
                    + " agree with the chunks around the player, worst {} blocks apart", tally.agreed(),
                    tally.compared(), tally.worst());
            return;
        }
        final String said = "SeedGen is drawing terrain that does not match this world: only " + tally.agreed()
                + " of " + tally.compared() + " columns near you agree, up to " + tally.worst() + " blocks"
                + " apart. A mod here builds its terrain in its own code rather than in the worldgen data, which"
                + " SeedGen cannot read. Turn SeedGen off for this world.";
        SeedRenderer.LOGGER.warn("Seed Renderer: {}", said);
        // Every player in the level is told, not only those sampled, and a failed send to one
        // player does not stop the rest.
        for (ServerPlayer player : level.m_6907_()) {
            try {
                player.m_213846_(Component.m_237113_(said).m_130940_(ChatFormatting.RED));
            } catch (RuntimeException | LinkageError ignored) {
                // The warning is already in the log.
            }
        }
    }
}
