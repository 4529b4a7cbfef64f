/*
 * Job 10: a check asked for on the command line runs when the server has started, logs its
 * lines, and the server is halted once, after it. Then the verdicts the checks log: a world whose
 * worldgen the client does not have is DIFFERENT, and ground the sampler cannot read stands down.
 */
package mobius.seedrenderer.forge;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupChecksTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void startWithChecks() {
        // Read when the checks load, which is when the mod is constructed.
        System.setProperty("seedrenderer.foldCheck", "true");
        System.setProperty("seedrenderer.generatorCheck", "true");
        System.setProperty("seedrenderer.printCheck", "true");
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLPaths.CONFIGDIR.set(config);
        new SeedGenForge();
    }

    /** What the log says while the server starts. */
    static String started(MinecraftServer server) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void requestedChecksRunThenTheServerHaltsOnce() {
        MinecraftServer server = new MinecraftServer(99L, true);
        String log = started(server);
        assertEquals(1, server.halts());
        assertTrue(log.contains("[generatorCheck] minecraft:overworld -> NoiseBasedChunkGenerator: 8 of 8 columns identical"), log);
        assertTrue(log.contains("[foldCheck] minecraft:overworld -> near 32/32, far 8/8: carry on"), log);
        // A vanilla server against the worldgen a vanilla client loads.
        assertTrue(log.contains("-> SAME."), log);
    }

    @Test
    void worldgenTheClientLacksIsDifferentAndUnreadableGroundStandsDown() {
        MinecraftServer server = new MinecraftServer(99L, true);
        ServerLevel overworld = server.m_129783_();
        NoiseBasedChunkGenerator own = (NoiseBasedChunkGenerator) overworld.m_7726_().m_8481_();
        // A pack's own noise settings, which the client does not have.
        server.m_206579_().<NoiseGeneratorSettings>m_175515_(Registries.f_256932_).add("examplepack:plain",
                new NoiseGeneratorSettings(new NoiseSettings(-64, 384, 1, 2), Blocks.f_50069_.m_49966_(),
                        Blocks.f_49990_.m_49966_(), 63, "overworld", 1, 1));
        // Ground raised in the generator's own code, after the noise.
        overworld.useGenerator(new NoiseBasedChunkGenerator(own.m_62218_(), own.m_224341_()) {
            public int m_214096_(int x, int z, Heightmap.Types type, Level level, RandomState random) {
                return super.m_214096_(x, z, type, level, random) + 100;
            }
        });
        String log = started(server);
        assertTrue(log.contains("-> DIFFERENT."), log);
        assertTrue(log.contains("[foldCheck] minecraft:overworld -> near 0/32, far 0/8: STAND DOWN: cannot read this world's ground"), log);
    }
}
