/*
 * Job 12 through the mod as Forge joins it: Distant Horizons' level unload forgets a level's
 * stand-down reason and the client's shared bases; with the retention check on, a bound level
 * still held after leaving is logged.
 */
package mobius.seedrenderer.dh;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import mobius.seedrenderer.compat.WorldgenCompat;
import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.forge.SeedGenForge;
import mobius.seedrenderer.net.SeedShare;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeavingTest {
    static {
        System.setProperty("seedrenderer.retentionCheck", "true");
    }

    @TempDir
    static Path dir;

    @BeforeAll
    static void startTheGame() {
        FMLPaths.CONFIGDIR.set(dir);
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        // Distant Horizons is listed first, so the mod registers its level-load and level-unload
        // handling.
        new SeedGenForge();
    }

    @Test
    void leavingForgetsTheReasonAndTheClientsSharedBases() {
        MinecraftServer server = new MinecraftServer(1234L, false);
        ServerLevel overworld = server.m_129783_();
        IDhApiLevelWrapper wrapper = () -> overworld;
        // The mod is switched off only for the load, so the level gets a stand-down reason. It is
        // switched back on so that the rest of the class runs with the mod enabled.
        SeedGenConfig.get().enabled = false;
        DhApiEventRegister.fireLevelLoad(wrapper);
        SeedGenConfig.get().enabled = true;
        assertNotNull(WorldgenCompat.standDownReason(Level.f_46428_));
        // Firing the unload on the same wrapper must clear the reason recorded at load.
        DhApiEventRegister.fireLevelUnload(wrapper);
        assertNull(WorldgenCompat.standDownReason(Level.f_46428_));

        // A shared world record is handed in directly for the level's key with seed 1234, as if
        // the server had sent it.
        SeedSharing.onWorld(new SeedShare.World(Level.f_46428_, 1234L, new ResourceLocation("overworld")));
        Minecraft mc = new Minecraft(320, 240);
        ClientLevel client = new ClientLevel(Level.f_46428_, overworld.m_6042_(), server.m_206579_());
        // A local player is present, so the unload below counts as a change of dimension rather
        // than leaving.
        mc.f_91074_ = new LocalPlayer(client, new ClientPacketListener(new Connection()), 0.5, 0.5);
        // A change of dimension: still on the server, which shared every basis once.
        DhApiEventRegister.fireLevelUnload(() -> client);
        assertNotNull(SeedSharing.sharedBasis(Level.f_46428_));
        // With the player gone, the next unload counts as leaving, and the shared basis must be
        // dropped.
        mc.f_91074_ = null;
        DhApiEventRegister.fireLevelUnload(() -> client);
        assertNull(SeedSharing.sharedBasis(Level.f_46428_));
    }

    @Test
    void aLevelStillHeldAfterLeavingIsLogged() throws InterruptedException {
        ServerLevel overworld = new MinecraftServer(99L, false).m_129783_();
        IDhApiLevelWrapper wrapper = () -> overworld;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is swapped for an auto-flushing buffer so the retention check's line can be read
        // back.
        System.setErr(new PrintStream(log, true));
        try {
            DhApiEventRegister.fireLevelLoad(wrapper);
            DhApiEventRegister.fireLevelUnload(wrapper);
            // The unload is followed by a four-second wait before stderr is restored. Only what is
            // logged in that window is captured.
            Thread.sleep(4000);
        } finally {
            // Restored in finally, so a failure while firing cannot leave later tests writing into
            // the buffer.
            System.setErr(err);
        }
        assertTrue(log.toString().contains("still reachable after unload: level minecraft:overworld"), log.toString());
    }
}
