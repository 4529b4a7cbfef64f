/*
 * Job 1 on a dedicated server without Distant Horizons: the channel and the game-bus listeners
 * are there, the Distant Horizons binding and the client-only listeners are not.
 */
package mobius.seedrenderer.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FMLEnvironment.dist is static and is set again by each test that needs a side. Distant Horizons
 * is never added to the mod list here.
 */
class ModLoadsOnServerTest {
    @TempDir
    Path config;

    @Test
    void onADedicatedServerWithoutDistantHorizonsOnlyTheServerPartsAreRegistered() {
        // The side is set before the mod is constructed, so it registers for a dedicated server.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLPaths.CONFIGDIR.set(config);
        new SeedGenForge();

        // Exactly one network channel is registered.
        assertEquals(1, NetworkRegistry.CHANNELS.size());
        // An empty string means no Distant Horizons listener was registered.
        assertEquals("", DhApiEventRegister.registered());
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        // Server commands come from posting the event Forge posts, into a fresh dispatcher.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
        // No client listener was registered, so this dispatcher stays empty.
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        CommandSourceStack source = new CommandSourceStack(new MinecraftServer(3L, true).m_129783_());
        // The structures command must run against a server level.
        assertDoesNotThrow(() -> commands.execute("seedrenderer structures 1", source));
        // The client command cannot be parsed here, so executing it throws.
        assertThrows(Exception.class, () -> clientCommands.execute("seedgen serverseed 42", new CommandSourceStack(null)));
    }
}
