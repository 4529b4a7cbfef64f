/*
 * Registers the client-side listeners. A config screen that SeedGenScreens recognises gains an
 * extra button, the GPU work ticks once per client tick, joining a server sends this client's
 * report through SeedSharing, and the client command "seedgen serverseed <seed>" sets a seed by
 * hand. Nothing is registered until SeedGenForge calls init on a client. Each handler only
 * forwards to SeedGenScreens, SeedGenGpu, SeedSharing or ManualSeed.
 */
package mobius.seedrenderer.forge;

import com.mojang.brigadier.arguments.LongArgumentType;

import mobius.seedrenderer.config.SeedGenScreens;
import mobius.seedrenderer.gpu.SeedGenGpu;
import mobius.seedrenderer.net.ManualSeed;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The Forge client half of the mod, set up only when the loader says the game is on a client.
 *
 * <p>The handlers are only named by the listener registrations in {@link #init}, which is never
 * called on a dedicated server, so this class is never loaded there.
 */
final class SeedGenForgeClient {
    private SeedGenForgeClient() { }

    /** Registers the client listeners; called only on a client. */
    static void init(IEventBus gameBus) {
        gameBus.addListener(SeedGenForgeClient::onScreenInit);
        gameBus.addListener(SeedGenForgeClient::onClientTick);
        gameBus.addListener(SeedGenForgeClient::onJoinServer);
        gameBus.addListener(SeedGenForgeClient::onRegisterClientCommands);
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Builds the path seedgen, then serverseed, then a long argument named seed; only the full
        // path has an executor.
        event.getDispatcher().register(Commands.m_82127_("seedgen")
                        .then(Commands.m_82127_("serverseed")
                                .then(Commands.m_82129_("seed", LongArgumentType.longArg())
                                        .executes(ctx -> {
                                            // longArg is created without bounds, so any long,
                                            // including zero and negative values, reaches
                                            // ManualSeed.use. The text that ManualSeed.use returns
                                            // is shown back to the command's source.
                                            String said =
                                                    ManualSeed.use(LongArgumentType.getLong(ctx, "seed"));
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(said), false);
                                            // Returning 1 reports a single success to Brigadier.
                                            return 1;
                                        }))));
    }

    /** Tells a freshly joined server what this client has. */
    private static void onJoinServer(ClientPlayerNetworkEvent.LoggingIn event) {
        SeedSharing.tellServerWhatWeHave();
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Checking for END runs SeedGenGpu.tick once per client tick instead of once in each
        // phase.
        if (event.phase == TickEvent.Phase.END) SeedGenGpu.tick();
    }

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        // Only screens that SeedGenScreens recognises get the button; all other screens are left
        // unchanged.
        if (SeedGenScreens.isDistantHorizonsConfig(event.getScreen())) {
            event.addListener(SeedGenScreens.createButton(Minecraft.m_91087_(), event.getScreen(), event.getScreen().f_96543_));
        }
    }
}
