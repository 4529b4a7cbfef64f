/*
 * Job 11 through the mod as Forge joins it: a hosted level's load lends Distant Horizons the
 * extended distance and its unload shows the player's own again (one set meanwhile too); off, or
 * on a dedicated server, DH's own stands.
 */
package mobius.seedrenderer.dh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.core.api.external.methods.config.DhApiConfig;

import java.nio.file.Path;

import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.forge.SeedGenForge;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtendedDistanceTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void startTheGame() {
        FMLPaths.CONFIGDIR.set(dir);
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        FMLEnvironment.dist = Dist.CLIENT;
        new SeedGenForge();
        SeedGenConfig.get().extendedDistanceChunks = 10000;
    }

    /** DH's render distance in chunks. */
    static int dhDistance() {
        return DhApi.Delayed.configs.graphics().chunkRenderDistance().getValue();
    }

    /** The overworld of a new game, as DH wraps it. */
    static IDhApiLevelWrapper overworld(boolean dedicated) {
        MinecraftServer server = new MinecraftServer(1234L, dedicated);
        return () -> server.m_129783_();
    }

    @Test
    void hostedLoadLendsTheDistanceAndUnloadShowsThePlayersOwn() {
        SeedGenConfig.get().extendedDistance = true;
        IDhApiLevelWrapper level = overworld(false);
        DhApiEventRegister.fireLevelLoad(level);
        assertEquals(10000, dhDistance());
        // The player sets 512 in DH's screen meanwhile; it shows once we leave.
        DhApiConfig.playerSets(DhApi.Delayed.configs.graphics().chunkRenderDistance(), 512);
        DhApiEventRegister.fireLevelUnload(level);
        assertEquals(512, dhDistance());
    }

    @Test
    void offOrOnADedicatedServerDhsOwnStands() {
        int own = dhDistance();
        SeedGenConfig.get().extendedDistance = true;
        IDhApiLevelWrapper server = overworld(true);
        DhApiEventRegister.fireLevelLoad(server);
        assertEquals(own, dhDistance());
        DhApiEventRegister.fireLevelUnload(server);

        SeedGenConfig.get().extendedDistance = false;
        IDhApiLevelWrapper hosted = overworld(false);
        DhApiEventRegister.fireLevelLoad(hosted);
        assertEquals(own, dhDistance());
        // Switched on while playing: Done on the settings screen applies it at once.
        SeedGenConfig.get().extendedDistance = true;
        ExtendedRenderDistance.onSettingChanged();
        assertEquals(10000, dhDistance());
        DhApiEventRegister.fireLevelUnload(hosted);
    }
}
