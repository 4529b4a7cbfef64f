/*
 * The shared start of the mod, once a platform is installed: init reads the settings and, when
 * Distant Horizons is loaded, binds the seed generator to its level loads. It also runs the
 * start-up checks asked for with system properties, halting the server once after the last, and
 * greets a joining player with the reason this mod stood down in their dimension, if it did.
 */
package mobius.seedrenderer;

import mobius.seedrenderer.compat.WorldgenCompat;
import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.dev.BasisCheck;
import mobius.seedrenderer.dev.FoldCheck;
import mobius.seedrenderer.dev.GeneratorCheck;
import mobius.seedrenderer.dev.PrintCheck;
import mobius.seedrenderer.dh.SeedWorldGenBinding;
import mobius.seedrenderer.platform.Services;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What every platform shares: the log, the start, the start-up checks and the greeting.
 */
public final class SeedRenderer {
    /** The mod's one log. */
    public static final Logger LOGGER = LoggerFactory.getLogger("seedrenderer");

    private SeedRenderer() { }

    /** Reads the settings and binds to Distant Horizons when it is loaded. */
    public static void init() {
        LOGGER.info("Seed Renderer starting on {}: {}", Services.platform().name(), SeedGenConfig.get().summary());
        if (Services.distantHorizonsPresent()) {
            SeedWorldGenBinding.register();
        } else {
            LOGGER.info("Seed Renderer: Distant Horizons is not loaded, so there is nothing to draw for");
        }
    }

    /** Whether any start-up check was asked for on the command line. */
    public static boolean validationRequested() {
        return BasisCheck.ON || FoldCheck.ON || GeneratorCheck.ON || PrintCheck.ON;
    }

    /**
     * Runs every requested check on the overworld's server, then halts once. Each check ends by
     * running the action it is given, so each gets one that does nothing, and {@code halt} runs
     * after the last, or after one that broke off.
     */
    public static void runValidation(ServerLevel overworld, Runnable halt) {
        MinecraftServer server = overworld.m_7654_();
        Runnable next = () -> { };
        try {
            if (BasisCheck.ON) BasisCheck.run(server, next);
            if (FoldCheck.ON) FoldCheck.run(server, next);
            if (GeneratorCheck.ON) GeneratorCheck.run(server, next);
            if (PrintCheck.ON) PrintCheck.run(server, next);
        } finally {
            // Halts even when a check broke off, as the run was only for the checks.
            halt.run();
        }
    }

    /** Tells a joining player why distant terrain is not drawn from the seed in their dimension. */
    public static void greet(ServerPlayer player) {
        String reason = WorldgenCompat.standDownReason(player.m_284548_().m_46472_());
        if (reason != null) {
            player.m_213846_(Component.m_237113_("Seed Renderer: " + reason));
        }
    }
}
