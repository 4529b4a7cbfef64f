/*
 * The host example: plays the part of Minecraft, Forge and Distant Horizons (the stand-ins in
 * stubs/) for one job of the mod, named on the command line, and prints what the mod gives back.
 * Each job's acting lives in a small class beside this one; host(...) is the shared start: the
 * loader's side, the mod list, the config folder, the mod constructed as Forge constructs it, then
 * a server with the given seed.
 */
package mobius.seedrenderer.example;

import com.mojang.brigadier.CommandDispatcher;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.coreapi.DependencyInjection.OverrideInjector;
import com.seibel.distanthorizons.coreapi.DependencyInjection.WorldGeneratorInjector;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import mobius.seedrenderer.forge.SeedGenForge;
import mobius.seedrenderer.mixin.dh.WorldGeneratorInjectorAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Runs one job of the mod on the stand-in host: {@code HostExample <job> [args]}.
 */
public final class HostExample {
    private HostExample() { }

    public static void main(String[] args) throws Exception {
        String job = args.length == 0 ? "job1" : args[0];
        // Every run starts as a fresh install, but for the one that reads back what job2 saved.
        if (!job.equals("job2-again")) Files.deleteIfExists(Path.of("run", "config", "seedrenderer.json"));
        // What the Mixin runtime does when the game starts: the mod's accessor woven into DH's class.
        WorldGeneratorInjector.INSTANCE = new WovenInjector();
        switch (job) {
            case "job1" -> loads();
            case "job1-one" -> loadsOn(args[1], Boolean.parseBoolean(args[2]));
            case "job10" -> startupChecks();
            // One case per job; each job's class adds its own lines here.
            case "job7", "job8" -> SharingJobs.run(job);
            case "job4", "job12" -> StandDownJobs.run(job);
            case "job2", "job2-again" -> ScreenJobs.run(job);
            case "job11" -> DistanceJobs.run();
            case "job3-switches", "job9" -> FeatureJobs.run(job, args);
            case "job3", "job5", "job6" -> TerrainJobs.run(job, args);
            default -> System.out.println("unknown job " + job);
        }
    }

    /** Distant Horizons' generator registry with the mod's accessor woven in, as the Mixin runtime weaves it. */
    static final class WovenInjector extends WorldGeneratorInjector implements WorldGeneratorInjectorAccessor {
        @Override
        public HashMap<IDhApiLevelWrapper, OverrideInjector> seedgen$generatorsByLevel() {
            return worldGeneratorByLevelWrapper;
        }
    }

    /**
     * The host's start: the side (a client gets its game window), Distant Horizons in the mod list
     * or not, the config folder (example/run/config), the mod constructed, then
     * a server with this seed (hosted by the client, or dedicated).
     */
    static MinecraftServer host(long seed, boolean dedicated, boolean withDh) {
        FMLEnvironment.dist = dedicated ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        FMLPaths.CONFIGDIR.set(Path.of("run", "config"));
        if (withDh) ModList.get().add("distanthorizons", "2.1.2-a", null);
        if (!dedicated) new Minecraft(320, 240).hosting = true;
        new SeedGenForge();
        MinecraftServer server = new MinecraftServer(seed, dedicated);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        return server;
    }

    /** Job 1 on a client and a dedicated server, with and without DH, each in a fresh game. */
    private static void loads() throws Exception {
        for (String side : List.of("client", "server")) {
            for (boolean dh : List.of(true, false)) {
                System.out.println("==== mod loading on a " + side + (dh ? " with" : " without") + " Distant Horizons");
                new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                        "-cp", System.getProperty("java.class.path"), HostExample.class.getName(),
                        "job1-one", side, String.valueOf(dh)).inheritIO().start().waitFor();
            }
        }
    }

    /** What one start registered, and which commands its listeners add. */
    private static void loadsOn(String side, boolean dh) {
        MinecraftServer server = host(1L, side.equals("server"), dh);
        System.out.println("channels: " + NetworkRegistry.CHANNELS);
        System.out.println("Distant Horizons handlers:\n" + DhApiEventRegister.registered());
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        System.out.println("server command seedrenderer structures 0: " + tryCommand(commands, "seedrenderer structures 0", server));
        System.out.println("client command seedgen: " + tryCommand(clientCommands, "seedgen serverseed 42", null));
    }

    /** Runs a typed command and says what came back. */
    private static String tryCommand(CommandDispatcher<CommandSourceStack> commands, String line, MinecraftServer server) {
        CommandSourceStack source = new CommandSourceStack(server == null ? null : server.m_129783_());
        try {
            commands.execute(line, source);
            return "registered, said " + source.sent.stream().map(c -> c.getString()).toList();
        } catch (Exception notThere) {
            return "not registered (" + notThere.getMessage() + ")";
        }
    }

    /**
     * Job 10: a dedicated server with seed 12345 started; the checks asked for with
     * -Dseedrenderer.basisCheck / foldCheck / generatorCheck / printCheck run, then it halts.
     */
    private static void startupChecks() {
        MinecraftServer server = host(12345L, true, true);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        System.out.println("server asked to halt " + server.halts() + " time(s)");
    }
}
