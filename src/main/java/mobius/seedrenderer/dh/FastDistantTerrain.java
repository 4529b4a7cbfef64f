/*
 * Decides whether far terrain is drawn the fast, smooth way. SMOOTH always is and FULL never is;
 * AUTO is smooth unless Distant Horizons' horizontal quality is above Medium, because at Medium
 * and below DH itself draws far sections coarsely, so exact sampling there would not be seen.
 * qualityFor gives the generator the SampleQuality of the configured mode.
 */
package mobius.seedrenderer.dh;

import java.util.List;

import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.config.SeedGenConfig.DistantTerrain;
import mobius.seedrenderer.sample.SampleQuality;

/** The distant-terrain modes offered with Distant Horizons, and what each one samples. */
public final class FastDistantTerrain {
    private FastDistantTerrain() {}

    /** The modes offered on the settings screen while Distant Horizons is present. */
    public static List<DistantTerrain> availableChoices() {
        return List.of(DistantTerrain.values());
    }

    /** Whether the mode draws far terrain the fast, smooth way; a missing mode counts as AUTO. */
    public static boolean enabled(DistantTerrain mode) {
        if (mode == null || mode == DistantTerrain.AUTO) {
            return !ExtendedRenderDistance.qualityIsSteep();
        }
        return mode == DistantTerrain.SMOOTH;
    }

    /** The configured mode and what it stands for here, for the log. */
    public static String summary() {
        DistantTerrain mode = SeedGenConfig.get().distantTerrain;
        return (mode == null ? DistantTerrain.AUTO : mode) + (enabled(mode)
                ? " (smooth: noise cells interpolated, wider far out)" : " (full detail: every block exact)");
    }

    /** How the generator samples ground at every level: STANDARD if smooth (cells widen far out), else EXACT. */
    public static SampleQuality qualityFor() {
        return enabled(SeedGenConfig.get().distantTerrain) ? SampleQuality.STANDARD : SampleQuality.EXACT;
    }
}
