/*
 * job3: DH's overworld generator draws four sections with Trees, Water features and Structures on,
 * then off, and what differs is printed. job9: both reports typed as the server command.
 */
package mobius.seedrenderer.example;

import com.mojang.brigadier.CommandDispatcher;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;

import java.util.*;
import java.util.concurrent.ForkJoinPool;

import mobius.seedrenderer.config.SeedGenConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/** Feature switches; the server command. */
final class FeatureJobs {
    /**
     * Both jobs start a client hosting its world with Distant Horizons listed, seeded from args[1]
     * when one is given (a non-numeric value makes Long.parseLong throw) or 26 otherwise, and
     * force SeedGen on, so both paths run with the mod active.
     */
    static void run(String job, String[] args) throws Exception {
        MinecraftServer server = HostExample.host(args.length > 1 ? Long.parseLong(args[1]) : 26, false, true);
        SeedGenConfig.get().enabled = true;
        if (job.equals("job9")) {
            // The dispatcher starts empty and only listeners on the Forge bus fill it, so a
            // command the mod failed to register makes execute throw, and run passes that
            // exception on.
            var commands = new CommandDispatcher<CommandSourceStack>();
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
            for (String line : List.of("seedrenderer structures 40", "seedrenderer icebergs 3000")) {
                // Each typed line gets a new source, so sender.sent holds only that line's
                // replies, which are printed indented under it.
                var sender = new CommandSourceStack(server.m_129783_());
                System.out.println(line);
                commands.execute(line, sender);
                sender.sent.forEach(text -> System.out.println("  " + text.getString()));
            }
            return;
        }
        // Every other job routed here loads the overworld in DH and draws with the generator
        // DhApi.worldGenOverrides holds for that wrapper.
        IDhApiLevelWrapper overworld = server::m_129783_;
        DhApiEventRegister.fireLevelLoad(overworld);
        var generator = DhApi.worldGenOverrides.get(overworld);
        for (int section = 0; section < 4; section++) {
            // Section 0 gives chunk -16,-16, 1 gives 0,-16, 2 gives -16,0 and 3 gives 0,0: a 2 by
            // 2 block of 16-chunk sections around the origin.
            int chunkX = (section % 2 - 1) * 16, chunkZ = (section / 2 - 1) * 16;
            // The on draw comes first; draw rewrites the shared settings, so all three switches
            // are left off after the loop.
            var on = draw(generator, chunkX, chunkZ, true);
            var off = draw(generator, chunkX, chunkZ, false);
            Map<String, Integer> onRuns = new TreeMap<>(), offRuns = new TreeMap<>();
            for (int i = 0; i < 64 * 64; i++) {
                var onColumn = on.getApiDataPointColumn(i / 64, i % 64);
                // The count is taken before the tally so that the first column where a new block
                // name appears gets printed.
                int kinds = onRuns.size();
                String stands = standing(onColumn, off.getApiDataPointColumn(i / 64, i % 64), onRuns);
                // The same comparison with its arguments swapped tallies runs that exist only with
                // the switches off, without printing them.
                standing(off.getApiDataPointColumn(i / 64, i % 64), onColumn, offRuns);
                if (onRuns.size() > kinds) {
                    // Block position of the column: chunkX << 4 is the section's corner and each
                    // column is 4 blocks wide, so chunk -16 with i / 64 = 10 gives -256 + 40 =
                    // -216.
                    System.out.println(" " + ((chunkX << 4) + i / 64 * 4) + "," + ((chunkZ << 4) + i % 64 * 4) + ": " + stands);
                }
            }
            System.out.println("section at chunk " + chunkX + "," + chunkZ + ": on " + onRuns + ", off " + offRuns);
        }
    }

    /** A section at detail 2 (4-block columns), switches {@code on}. */
    private static FullDataSourceV2 draw(IDhApiWorldGenerator generator, int chunkX, int chunkZ, boolean on) {
        var settings = SeedGenConfig.get();
        // All three switches follow on together, so on and off differ in all three at once.
        settings.trees = settings.waterFeatures = settings.structures = on;
        var data = FullDataSourceV2.createEmpty(0);
        // join blocks until the section is drawn; the listener does nothing and the position
        // arguments are 0,0.
        generator.generateLod(chunkX, chunkZ, 0, 0, (byte) 2, data, null, ForkJoinPool.commonPool(), done -> { }).join();
        return data;
    }

    /** Runs of column that other lacks (no air, water), tallied. */
    private static String standing(List<DhApiTerrainDataPoint> column, List<DhApiTerrainDataPoint> other,
            Map<String, Integer> found) {
        var out = new StringBuilder();
        for (DhApiTerrainDataPoint run : column) {
            var state = (BlockState) run.blockStateWrapper.getWrappedMcObject();
            // Runs whose state passes either state check are skipped, as are runs with the same
            // bottom, top and wrapper in other; the wrapper test is ==, so it compares identity.
            if (state.m_60795_() || state.m_278721_() || other.stream().anyMatch(o -> o.bottomYBlockPos == run.bottomYBlockPos
                    && o.topYBlockPos == run.topYBlockPos && o.blockStateWrapper == run.blockStateWrapper)) continue;
            String name = state.m_60734_().m_49954_().getString();
            // The top is printed minus one, so a run with bottom 64 and top 68 shows as 64..67.
            out.append(name + " " + run.bottomYBlockPos + ".." + (run.topYBlockPos - 1) + " ");
            // Counts runs, not blocks: a run of any height adds one to its block's name.
            found.merge(name, 1, Integer::sum);
        }
        return out.toString();
    }
}
