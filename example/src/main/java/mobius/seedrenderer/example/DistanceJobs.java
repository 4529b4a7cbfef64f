/*
 * Job 11 on the stand-in host: Distant Horizons' render distance before and after a hosted world
 * loads with the extended distance on (10000 chunks) and once it is left; then with the setting
 * off, then on a dedicated server; last, DH's horizontal quality is raised and the quality
 * warning's two conditions are printed.
 */
package mobius.seedrenderer.example;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;

import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.dh.ExtendedRenderDistance;

import net.minecraft.server.MinecraftServer;

/** DH's render distance as the extended distance setting changes it. */
final class DistanceJobs {
    private DistanceJobs() { }

    static void run() {
        // A client hosting its world, with Distant Horizons.
        MinecraftServer first = HostExample.host(20240611L, false, true);
        SeedGenConfig settings = SeedGenConfig.get();
        // The player typed 10000 into "Extended distance" and switched it on (kept to this run).
        settings.extendedDistance = true;
        settings.extendedDistanceChunks = 10000;

        world("hosted world, extended distance on", first);
        settings.extendedDistance = false;
        world("hosted world, extended distance off", new MinecraftServer(20240611L, false));
        settings.extendedDistance = true;
        world("dedicated server, extended distance on", new MinecraftServer(20240611L, true));

        DhApi.Delayed.configs.graphics().horizontalQuality().setValue(EDhApiHorizontalQuality.HIGH);
        System.out.println("DH horizontal quality HIGH: qualityIsSteep = " + ExtendedRenderDistance.qualityIsSteep());
        for (int chunks : new int[] {10000, 70000}) {
            settings.extendedDistanceChunks = chunks;
            System.out.println("  " + chunks + " chunks: past 65536 = " + (settings.extendedDistance() > 65536)
                    + ", amber warning = " + (settings.extendedDistance() > 65536 && ExtendedRenderDistance.qualityIsSteep()));
        }
    }

    /** Loads the server's overworld in DH, prints DH's distance around it, then unloads it. */
    private static void world(String what, MinecraftServer server) {
        IDhApiLevelWrapper overworld = () -> server.m_129783_();
        System.out.println("== " + what);
        System.out.println("DH render distance before load: " + distance());
        DhApiEventRegister.fireLevelLoad(overworld);
        System.out.println("DH render distance after load:  " + distance());
        DhApiEventRegister.fireLevelUnload(overworld);
        System.out.println("DH render distance after leaving: " + distance());
    }

    private static int distance() {
        return DhApi.Delayed.configs.graphics().chunkRenderDistance().getValue();
    }
}
