/*
 * Compares the game's own ocean-floor heights in each dimension with SeedColumnSampler, built from
 * the level's RandomState, biome source and generator settings, logs how often they agree, and
 * then calls halt. For each level, one builds the sampler and logs per-quality error figures over
 * a grid through qualities. It then counts agreement at the NEAR and FAR places through report,
 * using the EXACT quality. Only the Overworld gets a verdict: too few near agreements means its
 * ground cannot be read, and near agreement with almost no far agreement means it folds or
 * repeats. Nothing is shared between levels except the static thresholds and places.
 */
package mobius.seedrenderer.dev;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.sample.SampleQuality;
import mobius.seedrenderer.sample.SeedColumnSampler;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/**
 * A world that agrees with the sampler up close &mdash; and one that agrees up close and quietly stops
 * agreeing far out.
 *
 * <p>This compares the game's own heights against {@link SeedColumnSampler} <em>near</em> the origin and
 * <em>far</em> from it at the same time. A world whose ground cannot be read near by, or that agrees near
 * by but disagrees almost everywhere far out, is told to stand down.</p>
 *
 * <p>Off until asked for with {@code -Dseedrenderer.foldCheck=true}.</p>
 */
public final class FoldCheck {

    /**
     * Read once when the class loads, and true only when the property's text is "true", ignoring
     * case.
     */
    public static final boolean ON = Boolean.getBoolean("seedrenderer.foldCheck");

    /**
     * 32 places stepping out from 112,-208 by uneven strides, so a handful of columns over a river or a
     * feature cannot decide the whole world.
     */
    private static final int[][] NEAR = buildNear();

    /** The share of near places that must agree for the world's ground to count as readable. */
    private static final double NEAR_AGREEMENT_NEEDED = 0.85;

    /**
     * Traced: place 0 is 112,-208; then x += 919 and z += -761 give 1031,-969; then x += -1226 and
     * z += 2194 give -195,1225.
     */
    private static int[][] buildNear() {
        int[][] near = new int[32][2];
        int x = 112;
        int z = -208;
        for (int i = 0; i < near.length; i++) {
            near[i][0] = x;
            near[i][1] = z;
            // The sign of the x step cycles every 2 places and its multiplier every 5, while the z
            // step cycles every 3 and 4, so the x and z steps follow different cycles.
            x += (i % 2 == 0 ? 919 : -613) * (1 + i % 5);
            z += (i % 3 == 0 ? -761 : 1097) * (1 + i % 4);
        }
        return near;
    }

    /**
     * Eight places from 2^17 out to about 2.5 * 10^7 blocks, with both signs on each axis, well
     * beyond the NEAR walk.
     */
    private static final int[][] FAR = {
            {1 << 18, 1 << 17}, {-3 * (1 << 17), 1 << 18}, {1 << 20, -(1 << 19)},
            {-3 * (1 << 19), -3 * (1 << 18)}, {1 << 22, 1 << 21}, {-3 * (1 << 21), 3 * (1 << 20)},
            {3 * (1 << 22), -(1 << 23)}, {-3 * (1 << 23), 1 << 24},
    };

    /** Agreement within this counts as agreement: the two paths sample the noise on different cells. */
    private static final int TOLERANCE = 24;

    private FoldCheck() {}

    /**
     * Each level is handled on its own, and halt runs only after all of them have been checked.
     */
    public static void run(MinecraftServer server, Runnable halt) {
        for (ServerLevel level : server.m_129785_()) {
            one(level);
        }
        halt.run();
    }

    private static void one(ServerLevel level) {
        String name = level.m_46472_().m_135782_().toString();
        // Levels that are not noise-based are skipped without a log line.
        if (!(level.m_7726_().m_8481_() instanceof NoiseBasedChunkGenerator generator)) {
            return;
        }
        // Only the settings value is needed here; unlike in BasisCheck, its registry key is never
        // read.
        NoiseGeneratorSettings settings = generator.m_224341_().m_203334_();
        SeedColumnSampler sampler;
        try {
            // Built with the level's own RandomState, so this tests the sampler's column
            // arithmetic, not a rebuild from the seed.
            sampler = SeedColumnSampler.create(level.m_7726_().m_214994_(), settings, generator.m_62218_());
        } catch (RuntimeException | LinkageError cannot) {
            SeedRenderer.LOGGER.error("[foldCheck] {} could not build a sampler: {}", name, cannot.toString());
            return;
        }

        // How often each quality calls a column the game does not, over a grid around 112,-208.
        qualities(level, generator, sampler, name);

        // These counts alone decide the verdict; the figures from qualities are only logged.
        int nearAgreed = report(level, generator, sampler, name, "near", NEAR);
        int farAgreed = report(level, generator, sampler, name, "far", FAR);

        String verdict;
        if (!Level.f_46428_.equals(level.m_46472_())) {
            // Only the Overworld is judged.
            verdict = "carry on (only the Overworld is judged)";
        } else if (nearAgreed < (int) Math.ceil(NEAR.length * NEAR_AGREEMENT_NEEDED)) {
            // The threshold is ceil(32 * 0.85) = 28, so 27 or fewer near agreements mean stand
            // down.
            verdict = "STAND DOWN: cannot read this world's ground";
        } else if (FAR.length - farAgreed >= FAR.length - 2) {
            // Readable near by, yet at most two far places agree.
            verdict = "STAND DOWN: this world folds or repeats";
        } else {
            // Reached with at least 28 of the 32 near places and at least 3 of the 8 far places in
            // agreement.
            verdict = "carry on";
        }
        SeedRenderer.LOGGER.info("[foldCheck] {} -> near {}/{}, far {}/{}: {}",
                name, nearAgreed, NEAR.length, farAgreed, FAR.length, verdict);
    }

    /**
     * How often each quality calls a column the game does not, over a 22 x 22 grid of columns 96 blocks
     * apart, measured against the game's ocean-floor heightmap.
     */
    private static void qualities(ServerLevel level, NoiseBasedChunkGenerator generator,
                                  SeedColumnSampler sampler, String name) {
        // The grid runs from ix - 11 = -11 to 10 strides, so x spans 112 - 1056 = -944 to 112 +
        // 960 = 1072, and z spans -1264 to 752.
        int stride = 96;
        int across = 22;
        // The game's height is computed afresh for every quality, so each quality costs 484 game
        // queries.
        for (SampleQuality quality : SampleQuality.values()) {
            int studied = 0;
            int agreed = 0;
            int high = 0;
            int low = 0;
            long total = 0;
            int worstHigh = 0;
            int worstLow = 0;
            String worstHighAt = null;
            for (int ix = 0; ix < across; ix++) {
                for (int iz = 0; iz < across; iz++) {
                    // Centred on 112,-208 rather than on the origin.
                    int x = 112 + (ix - across / 2) * stride;
                    int z = -208 + (iz - across / 2) * stride;
                    int theirs = generator.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                            level, level.m_7726_().m_214994_());
                    int ours;
                    try {
                        ours = sampler.surfaceHeight(x, z, quality);
                    } catch (RuntimeException | LinkageError unreadable) {
                        // A column the sampler throws on is left out of studied and all the
                        // tallies, so agreement counts only readable columns.
                        continue;
                    }
                    studied++;
                    // A positive error means the sampler puts the ground above the game's.
                    int error = ours - theirs;
                    total += Math.abs(error);
                    // Within ±24 counts as agreed, and high and low count only errors outside that
                    // band, while the worst values below track every error.
                    if (Math.abs(error) <= TOLERANCE) {
                        agreed++;
                    } else if (error > 0) {
                        high++;
                    } else {
                        low++;
                    }
                    // worstHigh starts at 0, so only positive errors are recorded; with none,
                    // worstHighAt stays null and no location is logged.
                    if (error > worstHigh) {
                        worstHigh = error;
                        worstHighAt = x + "," + z + " world=" + theirs + " ours=" + ours;
                    }
                    if (error < worstLow) {
                        worstLow = error;
                    }
                }
            }
            // The mean is long integer division, and the studied == 0 guard logs 0 instead of
            // dividing by zero.
            SeedRenderer.LOGGER.info("[foldCheck] {} {} over {} columns: {} agreed, {} too high, {} too low,"
                            + " mean off {}, worst +{} / {}{}",
                    name, quality, studied, agreed, high, low,
                    studied == 0 ? 0 : total / studied, worstHigh, worstLow,
                    worstHighAt == null ? "" : " -- highest at " + worstHighAt);
        }
    }

    /**
     * Counts the places whose EXACT sampler height is within TOLERANCE of the game's, logs each
     * miss, and returns the count.
     */
    private static int report(ServerLevel level, NoiseBasedChunkGenerator generator,
                              SeedColumnSampler sampler, String name, String which, int[][] places) {
        int agreed = 0;
        int worst = 0;
        StringBuilder misses = new StringBuilder();
        for (int[] at : places) {
            int theirs = generator.m_214096_(at[0], at[1], Heightmap.Types.OCEAN_FLOOR_WG,
                    level, level.m_7726_().m_214994_());
            int ours;
            try {
                ours = sampler.surfaceHeight(at[0], at[1], SampleQuality.EXACT);
            } catch (RuntimeException | LinkageError unreadable) {
                // This marker forces a gap of 9999, so the place always counts as a miss and
                // dominates worst; in the miss list, ours then prints as -2147483648.
                ours = Integer.MIN_VALUE;
            }
            int gap = ours == Integer.MIN_VALUE ? 9999 : Math.abs(theirs - ours);
            worst = Math.max(worst, gap);
            // For example, theirs 70 and ours 95 give a gap of 25, which is over 24 and so is a
            // miss.
            if (gap <= TOLERANCE) {
                agreed++;
            } else {
                misses.append(' ').append(at[0]).append(',').append(at[1])
                        .append('=').append(theirs).append("/").append(ours);
            }
        }
        SeedRenderer.LOGGER.info("[foldCheck] {} {}: {}/{} within {} blocks, worst gap {}{}",
                name, which, agreed, places.length, TOLERANCE, worst,
                misses.length() == 0 ? "" : " -- theirs/ours at" + misses);
        return agreed;
    }
}
