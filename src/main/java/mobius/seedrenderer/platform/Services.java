/*
 * Holds the platform the mod loader installed at start, for the shared code to ask, and answers
 * whether Distant Horizons is among the loaded mods.
 */
package mobius.seedrenderer.platform;

/**
 * The installed {@link Platform}.
 */
public final class Services {
    /** Distant Horizons' mod id. */
    private static final String DISTANT_HORIZONS = "distanthorizons";

    private static volatile Platform platform;

    private Services() { }

    /** Installs the loader's platform; done first, when the mod is constructed. */
    public static void install(Platform installed) {
        platform = installed;
    }

    /** The installed platform. */
    public static Platform platform() {
        return platform;
    }

    /** Whether the loader reports a version for Distant Horizons. */
    public static boolean distantHorizonsPresent() {
        return platform.modVersion(DISTANT_HORIZONS) != null;
    }
}
