/*
 * Lends Distant Horizons a longer render distance in hosted worlds. When a hosted level loads
 * with SeedGen active and the extended distance switched on, DH's render distance becomes the
 * typed number of chunks (capped at the world border) and DH's own value is remembered; when the
 * setting is off, SeedGen is inactive, or the world unloads, DH's own value is put back, unless
 * the player has since set another one in DH's screen. Dedicated servers never call in. A
 * shutdown hook puts DH's value back should the game close with ours still in force.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.config.SeedGenConfig;

/** Sets and restores Distant Horizons' render distance for the extended distance setting. */
public final class ExtendedRenderDistance {
    /** The world border (29,999,984 blocks from the centre) in chunks: nothing lies past it. */
    private static final int BORDER_CHUNKS = 29_999_984 / 16;
    /** DH's own render distance while ours is in force; null while DH's own stands. */
    private static Integer own;
    /** The distance last set here, to tell it from a value the player set in DH's screen since. */
    private static int applied;
    /** A hosted level is loaded; and whether SeedGen was active when it loaded. */
    private static boolean hosted, active;
    /** The shutdown hook is added once. */
    private static boolean registered;

    private ExtendedRenderDistance() {}

    /** Adds the shutdown hook that puts DH's own distance back when the game closes. */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        Runtime.getRuntime().addShutdownHook(new Thread(ExtendedRenderDistance::restore, "seedrenderer-restore"));
    }

    /** A hosted level loaded: lend DH the extended distance, or leave DH's own in place. */
    public static synchronized void onHostedLevelLoad(boolean seedGenActive) {
        hosted = true;
        active = seedGenActive;
        apply();
    }

    /** The settings were saved: apply the new distance at once while a hosted world is open. */
    public static synchronized void onSettingChanged() {
        if (hosted) apply();
    }

    /** Puts DH's own distance back; the world is left or the game closes. */
    public static synchronized void restore() {
        hosted = false;
        putBack();
    }

    /** DH's horizontal quality is above Medium (false before DH has started). */
    public static boolean qualityIsSteep() {
        var configs = DhApi.Delayed.configs;
        return configs != null
                && configs.graphics().horizontalQuality().getValue().compareTo(EDhApiHorizontalQuality.MEDIUM) > 0;
    }

    private static void apply() {
        int wanted = active ? Math.min(SeedGenConfig.get().extendedDistance(), BORDER_CHUNKS) : 0;
        if (wanted <= 0 || DhApi.Delayed.configs == null) {
            putBack(); // off, or inactive: DH's own distance stands
            return;
        }
        var distance = DhApi.Delayed.configs.graphics().chunkRenderDistance();
        if (own == null) own = distance.getValue();
        distance.setValue(wanted);
        applied = wanted;
        SeedRenderer.LOGGER.info("Seed Renderer set Distant Horizons' render distance to {} chunks (its own: {})", wanted, own);
    }

    private static void putBack() {
        if (own == null || DhApi.Delayed.configs == null) return;
        var distance = DhApi.Delayed.configs.graphics().chunkRenderDistance();
        // A distance the player chose in DH's screen meanwhile is theirs and stays.
        if (distance.getValue() == applied) {
            distance.setValue(own);
            SeedRenderer.LOGGER.info("Seed Renderer put Distant Horizons' render distance back to {} chunks", own);
        }
        own = null;
    }
}
