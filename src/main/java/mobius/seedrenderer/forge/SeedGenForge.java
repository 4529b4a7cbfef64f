/*
 * Wires the shared mod into Forge when the mod is constructed. The constructor installs
 * ForgePlatform through Services first, so the platform is in place before SeedRenderer.init and
 * the network registration run. It then adds game-bus listeners for command registration, player
 * login and server ticks. A server-started listener is added only when validation was requested.
 * All client-only wiring is handed to SeedGenForgeClient, and only on a client.
 */
package mobius.seedrenderer.forge;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.command.SeedRendererCommand;
import mobius.seedrenderer.dh.RealTerrain;
import mobius.seedrenderer.dh.TerrainAgreement;
import mobius.seedrenderer.platform.Services;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Forge entrypoint.
 */
@Mod("seedrenderer")
public final class SeedGenForge {
    public SeedGenForge() {
        Services.install(new ForgePlatform());
        SeedRenderer.init();
        // Registered during mod construction, so the channel exists before anyone connects.
        SeedGenNetwork.register();

        IEventBus gameBus = MinecraftForge.EVENT_BUS;
        gameBus.addListener(SeedGenForge::onRegisterCommands);
        gameBus.addListener(SeedGenForge::onPlayerJoin);
        gameBus.addListener(SeedGenForge::onServerTick);
        // The server-started hook depends on SeedRenderer.validationRequested() at construction
        // time, so turning validation on later has no effect for this run.
        if (SeedRenderer.validationRequested()) {
            gameBus.addListener(SeedGenForge::onServerStarted);
        }

        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Client-only listeners; the client class is never loaded on a dedicated server.
            SeedGenForgeClient.init(gameBus);
        }
    }

    private static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge posts this event in more than one phase per tick; filtering to END keeps the
        // terrain work from running twice in the same tick.
        if (event.phase != TickEvent.Phase.END) return;
        // One tick at the end of each server tick drives the server-side terrain work.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // getCurrentServer can be null when no server is running, and the tick is skipped then.
        if (server == null) return;
        RealTerrain.tick(server);
        TerrainAgreement.tick(server);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        SeedRendererCommand.register(event.getDispatcher());
    }

    private static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) SeedRenderer.greet(player);
    }

    private static void onServerStarted(ServerStartedEvent event) {
        // The second argument is a callback that makes a further call on the same server from this
        // event; runValidation decides whether and when to run it.
        SeedRenderer.runValidation(event.getServer().m_129783_(), () -> event.getServer().m_7570_(false));
    }
}
