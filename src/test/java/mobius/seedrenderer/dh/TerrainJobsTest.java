/*
 * Jobs 3, 5 and 6 through the mod as Forge joins it: level load binds a generator drawing the
 * seed; real chunks spiral out two per tick; the agreement verdict, and the warning where other
 * code builds the chunks. Then the paint from SurfaceBlocks as it reaches the columns.
 */
package mobius.seedrenderer.dh;

import static org.junit.jupiter.api.Assertions.*;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.forge.SeedGenForge;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds its own server and binding. The config switches set by one test stay on the
 * shared SeedGenConfig for the next.
 */
class TerrainJobsTest {
    @TempDir
    static Path dir;

    /**
     * Registers the config folder, Distant Horizons in the mod list and the mod once for the
     * class, so every later level load finds the binding.
     */
    @BeforeAll
    static void startTheGame() {
        FMLPaths.CONFIGDIR.set(dir);
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        new SeedGenForge();
    }

    /** The overworld of a new hosted game with this seed, loaded in DH; its bound generator. */
    static SeedWorldGenerator bound(MinecraftServer server) {
        // Each call fires a fresh load with a new wrapper, so every server gets its own generator.
        ServerLevel overworld = server.m_129783_();
        IDhApiLevelWrapper wrapper = () -> overworld;
        DhApiEventRegister.fireLevelLoad(wrapper);
        // The cast throws if the override bound for this level is not a SeedWorldGenerator.
        return (SeedWorldGenerator) DhApi.worldGenOverrides.get(wrapper);
    }

    static FullDataSourceV2 section(SeedWorldGenerator generator, int chunkX, int chunkZ, int detail) {
        FullDataSourceV2 data = FullDataSourceV2.createEmpty(0);
        // detail is narrowed to a byte as generateLod takes it. join waits until the section is
        // filled.
        generator.generateLod(chunkX, chunkZ, 0, 0, (byte) detail, data, null, ForkJoinPool.commonPool(), done -> { }).join();
        return data;
    }

    static Object block(DhApiTerrainDataPoint point) {
        return point.blockStateWrapper.getWrappedMcObject();
    }

    static boolean is(DhApiTerrainDataPoint point, Block kind) {
        // Casts the unwrapped object to BlockState and asks whether it is of the given block.
        return ((BlockState) block(point)).m_60713_(kind);
    }

    /** The run holding block y of a column. */
    static DhApiTerrainDataPoint at(List<DhApiTerrainDataPoint> column, int y) {
        // Runs hold their bottom y and stop below their top, so a run from 60 to 64 holds y 60 to
        // 63. A y outside every run throws.
        return column.stream().filter(p -> p.bottomYBlockPos <= y && y < p.topYBlockPos).findFirst().orElseThrow();
    }

    @Test
    void job3LevelLoadBindsAGeneratorThatDrawsTheSeed() {
        // Eight columns are sampled along the anti-diagonal, at i = 0, 9, ..., 63, each read at
        // (i, 63 - i).
        MinecraftServer server = new MinecraftServer(20240611L, false);
        SeedWorldGenerator generator = bound(server);
        FullDataSourceV2 data = section(generator, 0, 0, 0);
        int differ = 0;
        SeedWorldGenerator again = bound(new MinecraftServer(20240611L, false)), other = bound(new MinecraftServer(7L, false));
        for (int i = 0; i < 64; i += 9) {
            List<DhApiTerrainDataPoint> column = data.getApiDataPointColumn(i, 63 - i);
            // probeSurfaceHeight gives the seed's ground for a column; the run holding that y must
            // not be air.
            int ground = generator.probeSurfaceHeight(i, 63 - i);
            // The ground the seed gives, solid, under air that reaches the world's top.
            assertFalse(((BlockState) block(at(column, ground))).m_60795_());
            // The last run must end at 320.
            assertEquals(320, column.get(column.size() - 1).topYBlockPos);
            // The expected biome comes from the server's own biome source at quart positions i >>
            // 2, 16, (63 - i) >> 2. For i = 9 that is (2, 16, 13).
            assertEquals(server.m_129783_().m_7726_().m_8481_().m_62218_()
                    .m_203407_(i >> 2, 16, (63 - i) >> 2, server.m_129783_().m_7726_().m_214994_().m_224579_()),
                    at(column, ground).biomeWrapper.getWrappedMcObject());
            // A second server with the same seed must give the same ground in every sampled
            // column.
            assertEquals(ground, again.probeSurfaceHeight(i, 63 - i));
            // The other seed only has to differ in one of the eight columns to pass.
            differ += ground != other.probeSurfaceHeight(i, 63 - i) ? 1 : 0;
        }
        assertTrue(differ > 0, "another seed draws other ground");
    }

    /** Posts n server ticks as Forge does. */
    static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) {
            // The server's own tick runs first, then the END event is posted, the order in which
            // the mod's tick listener sees it.
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    @Test
    void job5RealChunksSpiralOutTwoPerTick() {
        // Real terrain and its radius are set before handleServerAboutToStart, so the walk starts
        // with these values.
        SeedGenConfig.get().realTerrain = true;
        SeedGenConfig.get().realTerrainRadiusChunks = 2;
        MinecraftServer server = new MinecraftServer(99L, false);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLevel level = server.m_129783_();
        // Block (100, -40) is in chunk (100 >> 4, -40 >> 4) = (6, -3), the one checked first
        // below.
        server.addPlayer(level, 100, -40);
        // DH saw chunk 5,-4 modified: it exists already, so the walk passes it by.
        DhApiEventRegister.fireChunkModified(() -> level, 5, -4);
        // One tick loads two chunks: the player's own, then the first of ring 1 not already
        // marked.
        tick(server, 1);
        // The player's chunk, then ring 1 from its lower corner, past the visited one.
        assertNotNull(level.m_7726_().m_7131_(6, -3));
        assertNull(level.m_7726_().m_7131_(5, -4));
        assertNotNull(level.m_7726_().m_7131_(6, -4));
        // Twenty more ticks give the walk time to reach ring 2. Within radius 2, (8, -2) is two
        // chunks out and one across, so it loads. (8, -1) is two out and two across, a corner, so
        // it does not.
        tick(server, 20);
        // Radius 2: ring 2 drops its corners.
        assertNotNull(level.m_7726_().m_7131_(8, -2));
        assertNull(level.m_7726_().m_7131_(8, -1));
    }

    @Test
    void job6AgreementIsJudgedAfter64ColumnsAndWarnsWhenTheChunksDiffer() {
        SeedGenConfig.get().realTerrain = true;
        // Radius 1 is set before played builds its server, so the walk there uses it.
        SeedGenConfig.get().realTerrainRadiusChunks = 1;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // On the unchanged world nothing is sent to the player, and the log must report all 64
            // sampled columns agreeing.
            assertTrue(played(false).messages().isEmpty());
            assertTrue(log.toString().contains("64 of 64 columns agree"), log.toString());
            // With another generator laying the chunks, exactly one message reaches the player,
            // and it opens with the red warning.
            List<?> told = played(true).messages();
            assertEquals(1, told.size());
            assertTrue(told.get(0).toString().startsWith("[RED] SeedGen is drawing terrain that does not match"));
        } finally {
            System.setErr(err);
        }
    }

    /** A player in a hosted overworld for 1300 ticks; swapped: other code lays its chunks flat at 250. */
    static ServerPlayer played(boolean swapped) {
        MinecraftServer server = new MinecraftServer(20240611L, false);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = server.addPlayer(level, -300, 500);
        // The binding comes after the player is added and before any generator swap, so the mod's
        // generator draws the seed while the level's chunks use what follows.
        bound(server);
        if (swapped) {
            level.useGenerator(new ChunkGenerator(level.m_7726_().m_8481_().m_62218_()) {
                // Every column gets height 251 whatever heightmap type is asked, so the real
                // chunks cannot match the seed's ground.
                public int m_214096_(int x, int z, Heightmap.Types type, Level at, RandomState random) { return 251; }
                public int m_6337_() { return 63; }
            });
        }
        // 1300 ticks are given for the chunks to load and the 64-column verdict to be reached
        // before the player's messages are read.
        tick(server, 1300);
        return player;
    }

    @Test
    void columnsWearTheirBiomesPaintWaterAndSnow() {
        SeedGenConfig config = SeedGenConfig.get();
        // Trees, water features and structures are turned off, so the top of each column shows
        // only the biome's paint.
        config.trees = config.waterFeatures = config.structures = false;
        SeedWorldGenerator generator = bound(new MinecraftServer(20240611L, false));
        SurfaceBlocks palette = new SurfaceBlocks();
        Set<String> seen = new java.util.HashSet<>();
        for (int far = 0; far < 6; far++) {
            // Six sections are drawn far apart at detail 4: far = 0 is (-1600, 0), and far = 5 is
            // (1600, -1920).
            FullDataSourceV2 data = section(generator, far * 640 - 1600, far * -384, 4);
            for (int i = 0; i < 64 * 64; i++) {
                List<DhApiTerrainDataPoint> column = data.getApiDataPointColumn(i / 64, i % 64);
                // The palette is chosen from the biome of the column's first run.
                SurfaceBlocks.Surface paint = palette.surfaceFor((Holder) column.get(0).biomeWrapper.getWrappedMcObject());
                // The ground: the last run that is neither fluid nor snow.
                int g = column.size() - 2;
                while (((BlockState) block(column.get(g))).m_278721_() || is(column.get(g), Blocks.f_50125_)) g--;
                // Runs stop below their top, so the ground block is one under the run's
                // topYBlockPos.
                int ground = column.get(g).topYBlockPos - 1;
                Object top = block(column.get(g));
                // Ground below 62 must be covered by a water run ending at 63. A ground of exactly
                // 62 takes neither branch.
                if (ground < 62) {
                    assertTrue(is(column.get(g + 1), Blocks.f_49990_));
                    assertEquals(63, column.get(g + 1).topYBlockPos);
                    seen.add("water");
                } else if (paint.snowCapped() && ground > 62) {
                    assertTrue(is(column.get(g + 1), Blocks.f_50125_));
                    seen.add("snow");
                }
                // A banded column must show terracotta on top and again 24 blocks down, in a run
                // other than the one just under the top. So there is more than one stripe.
                if (paint.bandedAt(ground)) {
                    assertTrue(top.toString().contains("terracotta"));
                    DhApiTerrainDataPoint deep = at(column, ground - 24);
                    assertTrue(block(deep).toString().contains("terracotta") && deep != at(column, ground - 1), "stripes");
                    seen.add("bands");
                } else if (paint.rule() == null) {
                    assertEquals(paint.surfaceAt(ground), top);
                    assertEquals(paint.fillerAt(ground), block(at(column, ground - 1)));
                }
            }
        }
        // All three cases must turn up somewhere in the six sections. Otherwise the branches above
        // would never have been tested.
        assertEquals(Set.of("water", "snow", "bands"), seen);
    }
}
