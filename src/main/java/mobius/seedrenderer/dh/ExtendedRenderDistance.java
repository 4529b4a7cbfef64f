/*
 * Lends Distant Horizons a longer render distance in hosted worlds: when one loads with SeedGen
 * active and the extended distance on, the typed chunks (capped at the world border) are set as
 * DH's API value over the player's own; when the setting is off, SeedGen inactive, the world left
 * or the game closed (shutdown hook), it is cleared and the player's own shows again. Dedicated
 * servers never call in.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.config.SeedGenConfig;

/** Sets and restores Distant Horizons' render distance for the extended distance setting. */
public final class ExtendedRenderDistance {
    /** The world border (29,999,984 blocks out) in chunks: nothing lies past it. */
    private static final int BORDER_CHUNKS = 29_999_984 / 16;
    /** Our API value is set (so no other's is cleared). */
    private static boolean lent;
    /** A hosted level is loaded; and whether SeedGen was active when it loaded. */
    private static boolean hosted, active;
    /** The shutdown hook is added once. */
    private static boolean registered;

    private ExtendedRenderDistance() {}

    /** Adds the shutdown hook that puts DH's own distance back. */
    public static synchronized void register() {
        if (!registered) Runtime.getRuntime().addShutdownHook(new Thread(ExtendedRenderDistance::restore, "seedrenderer-restore"));
        registered = true;
    }

    /** A hosted level loaded: lend DH the extended distance, or leave DH's own in place. */
    public static synchronized void onHostedLevelLoad(boolean seedGenActive) {
        hosted = true;
        active = seedGenActive;
        apply();
    }

    /** The settings were saved: apply them at once while a hosted world is open. */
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
        } else if (lent = DhApi.Delayed.configs.graphics().chunkRenderDistance().setValue(wanted)) {
            SeedRenderer.LOGGER.info("Seed Renderer set Distant Horizons' render distance to {} chunks", wanted);
        }
    }

    /** Clears our value: the player's own (even one set meanwhile) shows again. */
    private static void putBack() {
        if (lent && DhApi.Delayed.configs != null) {
            lent = !DhApi.Delayed.configs.graphics().chunkRenderDistance().clearValue();
            SeedRenderer.LOGGER.info("Seed Renderer put Distant Horizons' own render distance back");
        }
    }
}
