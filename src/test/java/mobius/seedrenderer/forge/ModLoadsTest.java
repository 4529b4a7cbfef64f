/*
 * Job 1 on a client with Distant Horizons: constructing the mod as Forge does registers the
 * channel's three messages, the Distant Horizons binding, and the client listeners (the client
 * command among them).
 */
package mobius.seedrenderer.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * This class sets the client side and lists Distant Horizons, the opposite of the dedicated-server
 * test.
 */
class ModLoadsTest {
    @TempDir
    Path config;

    @Test
    void onAClientWithDistantHorizonsEverythingIsRegistered() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.CONFIGDIR.set(config);
        // Listing Distant Horizons before construction lets the binding register.
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        // A client instance is built before the mod is constructed.
        new Minecraft(320, 240);
        new SeedGenForge();

        // The channel must carry three messages numbered 0, 1 and 2 in this order, one going to
        // the server and two to the client.
        assertTrue(NetworkRegistry.CHANNELS.toString().matches(
                "\\[seedrenderer:main .*0:Message PLAY_TO_SERVER.*1:SharedWorld PLAY_TO_CLIENT.*2:Refused PLAY_TO_CLIENT.*"),
                NetworkRegistry.CHANNELS.toString());
        // The level-load event must route to the binding.
        assertTrue(DhApiEventRegister.registered().contains("DhApiLevelLoadEvent -> SeedWorldGenBinding"));
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
        CommandSourceStack source = new CommandSourceStack(null);
        // The client command runs with a source that has no level.
        commands.execute("seedgen serverseed 42", source);
        // The command must send exactly one line back to its source.
        assertEquals(1, source.sent.size());
    }
}
