/*
 * Jobs 3, 5, 6. job3 [seed...]: per seed a hosted world loads in DH; each dimension draws a near
 * and a far section. job5: a player with real terrain; then chunks other code builds.
 */
package mobius.seedrenderer.example;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;

import java.util.concurrent.ForkJoinPool;

import mobius.seedrenderer.config.SeedGenConfig;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Seed terrain, real terrain, and their agreement. */
final class TerrainJobs {
    private TerrainJobs() { }

    /**
     * The seed comes from args[1] when given (non-numeric text makes parseLong throw), otherwise
     * 20240611.
     */
    static void run(String job, String[] args) {
        long seed = args.length > 1 ? Long.parseLong(args[1]) : 20240611L;
        MinecraftServer server = HostExample.host(seed, false, true);
        if (job.equals("job3")) {
            drawn(server, seed);
            for (int i = 2; i < args.length; i++) {
                // Seeds after the first get a plain new server; the mod and settings from host()
                // carry over.
                drawn(new MinecraftServer(Long.parseLong(args[i]), false), Long.parseLong(args[i]));
            }
            return;
        }
        SeedGenConfig.get().realTerrain = true;
        // job5 and job6: real terrain on with a radius of 3 chunks; the same seed plays twice, the
        // second time with the generator swapped.
        SeedGenConfig.get().realTerrainRadiusChunks = 3;
        play(server, false);
        server = new MinecraftServer(seed, false);
        // The second server gets the about-to-start hook that host() runs, so the mod sees it just
        // as it saw the first.
        ServerLifecycleHooks.handleServerAboutToStart(server);
        play(server, true);
    }

    private static void drawn(MinecraftServer server, long seed) {
        System.out.println("== hosted world, seed " + seed);
        // Every level is loaded in DH, drawn when a generator is bound, else printed as not drawn,
        // and unloaded before the next.
        for (var level : server.m_129785_()) {
            IDhApiLevelWrapper wrapper = () -> level;
            DhApiEventRegister.fireLevelLoad(wrapper);
            var generator = DhApi.worldGenOverrides.get(wrapper);
            System.out.println(level.m_46472_().m_135782_() + (generator == null ? ": not drawn" : ":"));
            // Origin: 1-block columns; 64 km out: 16-block.
            for (int far = 0; generator != null && far < 2; far++) {
                byte detail = (byte) (far * 4);
                var data = FullDataSourceV2.createEmpty(0);
                // far 0 draws chunk 0,0 at detail 0; far 1 draws chunk 4096,-2048 at detail 4,
                // which is block 65536,-32768.
                generator.generateLod(far * 4096, far * -2048, 0, 0, detail, data, null, ForkJoinPool.commonPool(), done -> { }).join();
                // Columns 0, 21, 42 and 63 along the diagonal.
                for (int i = 0; i < 64; i += 21) {
                    var column = data.getApiDataPointColumn(i, i);
                    int n = column.size() - 1;
                    // A trailing air run is skipped when an earlier run exists; a column with a
                    // single air run stays air and prints as void.
                    var top = column.get(n > 0 && air(column.get(n)) ? n - 1 : n);
                    // Block coordinates are the section offset plus the column index shifted by
                    // detail: far 1, i = 21 gives 65536 + 336 = 65872.
                    System.out.printf("  %d,%d: %s, biome %s%n", far * 65536 + (i << detail), far * -32768 + (i << detail),
                            air(top) ? "void" : "height " + (top.topYBlockPos - 1) + ", top " + top.blockStateWrapper.getWrappedMcObject(),
                            ((Holder<?>) top.biomeWrapper.getWrappedMcObject()).m_203543_().get().m_135782_());
                }
            }
            DhApiEventRegister.fireLevelUnload(wrapper);
        }
    }

    private static boolean air(DhApiTerrainDataPoint run) {
        return ((BlockState) run.blockStateWrapper.getWrappedMcObject()).m_60795_();
    }

    /** A player at 100,-40 (chunk 6,-3), 1300 ticks. */
    private static void play(MinecraftServer server, boolean swapped) {
        var overworld = server.m_129783_();
        // The player is added before DH loads the overworld, so both are in place before the first
        // tick.
        var player = server.addPlayer(overworld, 100, -40);
        DhApiEventRegister.fireLevelLoad(() -> overworld);
        if (swapped) {
            System.out.println("== chunks from code: flat at 250");
            // The new generator arrives after DH has loaded the level, so the change happens
            // mid-play; its fixed heights are 251 and 63.
            overworld.useGenerator(new ChunkGenerator(overworld.m_7726_().m_8481_().m_62218_()) {
                public int m_214096_(int x, int z, Heightmap.Types t, Level l, RandomState r) { return 251; }
                public int m_6337_() { return 63; }
            });
        }
        for (int tick = 1; tick <= 1300; tick++) {
            server.tick();
            // A server-tick END event follows each server.tick, as the game would post it.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            String real = "";
            // Only the first three ticks scan chunks 3..9 by -6..0, which is radius 3 around chunk
            // 6,-3, listing each one that m_7131_ returns non-null for.
            for (int x = 3; tick < 4 && x < 10; x++) {
                for (int z = -6; z < 1; z++) real += overworld.m_7726_().m_7131_(x, z) != null ? " " + x + "," + z : "";
            }
            if (tick < 4) System.out.println("after tick " + tick + ", real chunks:" + real);
        }
        // Everything the player was sent during the 1300 ticks is printed at the end.
        player.messages().forEach(line -> System.out.println("player reads: " + line));
    }
}
