/*
 * Job 10: a check asked for on the command line runs when the server has started, logs its
 * lines, and the server is halted once, after it.
 */
package mobius.seedrenderer.forge;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupChecksTest {
    @TempDir
    Path config;

    @Test
    void requestedChecksRunThenTheServerHaltsOnce() {
        // Read when the checks load, which is when the mod is constructed.
        System.setProperty("seedrenderer.generatorCheck", "true");
        System.setProperty("seedrenderer.printCheck", "true");
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLPaths.CONFIGDIR.set(config);
        new SeedGenForge();
        MinecraftServer server = new MinecraftServer(99L, true);

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        } finally {
            System.setErr(err);
        }
        assertEquals(1, server.halts());
        assertTrue(log.toString().contains("[generatorCheck] minecraft:overworld -> NoiseBasedChunkGenerator: 8 of 8 columns identical"), log.toString());
        // A vanilla server against the worldgen a vanilla client loads.
        assertTrue(log.toString().contains("-> SAME."), log.toString());
    }
}
