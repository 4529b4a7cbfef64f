/*
 * Fixes how much distant-terrain work runs at once, from the machine's processor count: WORKERS
 * threads per SeedRetrievalQueue pool and at most IN_FLIGHT sections being generated, which is
 * also the point past which SeedWorldGenerator tells Distant Horizons it is busy.
 */
package mobius.seedrenderer.dh;

/** The limits LOD generation runs under. */
public final class ThroughputLimits {
    /** Worker threads per pool: half the processors, leaving the game its share; 1 to 8. */
    public static final int WORKERS = Math.max(1, Math.min(8, Runtime.getRuntime().availableProcessors() / 2));
    /** Sections generated at once: a few per worker keeps each busy, few columns held. */
    public static final int IN_FLIGHT = WORKERS * 4;

    private ThroughputLimits() {}

    /** Both limits, for the log. */
    public static String summary() {
        return WORKERS + " worker threads, at most " + IN_FLIGHT + " sections in flight";
    }
}
