/*
 * Jobs 7, 8: a client joins a dedicated server. job7: same mods and pack; DH's requests (through
 * the mixin's handler) drawn here; then a server with a terrain mod the client lacks. job8: a
 * server without the mod, and a typed seed.
 */
package mobius.seedrenderer.example;

import com.mojang.brigadier.CommandDispatcher;
import com.seibel.distanthorizons.common.wrappers.world.ClientLevelWrapper;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;
import com.seibel.distanthorizons.core.dependencyInjection.SingletonInjector;
import com.seibel.distanthorizons.core.generation.tasks.DataSourceRetrievalResult;
import com.seibel.distanthorizons.core.level.DhClientLevel;
import com.seibel.distanthorizons.core.pos.DhSectionPos;
import com.seibel.distanthorizons.core.wrapperInterfaces.minecraft.IMinecraftClientWrapper;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.*;
import mobius.seedrenderer.dh.ClientTerrain;
import mobius.seedrenderer.dh.SeedWorldGenerator;
import mobius.seedrenderer.forge.SeedGenForge;
import mobius.seedrenderer.mixin.dh.ClientRequestPumpMixin;
import mobius.seedrenderer.mixin.dh.ClientSectionRequestMixin;
import mobius.seedrenderer.net.SeedSharing;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sets up a client without HostExample.host: join connects it to a dedicated server and binds DH
 * to its level, and sections compares DH's section requests, as answered through the mod's mixin
 * handler, with the server-side generator's drawing.
 */
final class SharingJobs {
    static void run(String job) throws Exception {
        // host() is not used, so the config folder, the pack, both mod lists and the mod itself
        // are set up here.
        FMLPaths.CONFIGDIR.set(Path.of("run/config"));
        // write returns the pack's root folder, which each job7 server receives as its pack list.
        Path pack = write("run/datapacks/hills", "data/hills/worldgen/biome/rolling.json", "{\"temperature\":0.7}");
        // DH goes into both the client's and the dedicated server's mod lists.
        for (ModList mods : List.of(ModList.get(), ModList.dedicatedServer())) mods.add("distanthorizons", "2.1.2-a", null);
        // The mod is constructed once, before any server exists, and its listeners serve every
        // join of the run.
        new SeedGenForge();
        Minecraft client = new Minecraft(854, 480);
        if (job.equals("job7")) {
            sections(join(new MinecraftServer(8317L, true, List.of(pack)), true));
            write("run/mods/terraform_x", "META-INF/mods.toml", "modId=\"terraform_x\"");
            // The second server gets the same seed and pack plus a mod with a noise_settings file,
            // so that mod is the only difference between the two joins.
            ModList.dedicatedServer().add("terraform_x", "1.2.0", write("run/mods/terraform_x", "data/terraform_x/worldgen/noise_settings/peaks.json", "{}"));
            join(new MinecraftServer(8317L, true, List.of(pack)), true);
            // join makes a new LocalPlayer each time, so only the second join's chat is printed.
            client.f_91074_.chat.forEach(line -> System.out.println("player reads: " + line.getString()));
            return;
        }
        // job8: the server lacks the mod (serverHasMod false), so the seed has to come from the
        // typed client command.
        ServerLevel home = join(new MinecraftServer(-5512L, true), false);
        var commands = new CommandDispatcher<CommandSourceStack>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
        CommandSourceStack typed = new CommandSourceStack(null);
        // The typed seed matches the server's; get(0) throws when the command sent no reply.
        commands.execute("seedgen serverseed -5512", typed);
        System.out.println("> seedgen serverseed -5512\n" + typed.sent.get(0).getString());
        sections(home);
    }

    static ServerLevel join(MinecraftServer server, boolean serverHasMod) {
        Minecraft client = Minecraft.m_91087_();
        ServerLevel home = server.m_129783_();
        Connection connection = new Connection();
        Connection.link(connection, server.addPlayer(home, 0, 0), true, serverHasMod);
        // The client level is built from the home level's dimension key and the two values taken
        // from it, and the player stands at 0.5,0.5.
        client.f_91073_ = new ClientLevel(home.m_46472_(), home.m_6042_(), home.m_9598_());
        client.f_91074_ = new LocalPlayer(client.f_91073_, new ClientPacketListener(connection), 0.5, 0.5);
        // The lambda reads client.f_91073_ each time it is called, so DH's bound wrapper follows
        // whichever level the client holds then.
        IMinecraftClientWrapper dh = () -> ClientLevelWrapper.getWrapper(client.f_91073_);
        SingletonInjector.INSTANCE.bind(IMinecraftClientWrapper.class, dh);
        System.out.println("== joining a dedicated server" + (serverHasMod ? "" : " without the mod"));
        // LoggingIn is posted only after the level, the player and DH's binding are in place.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        for (ServerLevel level : server.m_129785_()) {
            var basis = SeedSharing.sharedBasis(level.m_46472_());
            // A null basis prints as no basis; otherwise the shared seed is shown for each server
            // level.
            System.out.println(level.m_46472_().m_135782_() + ": " + (basis == null ? "no basis" : "basis, seed " + basis.seed()));
        }
        return home;
    }

    /** A client tick, then DH's requests for two sections beside the server's own drawing. */
    static void sections(ServerLevel home) throws Exception {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The gates on DH's own requests, at their injection points: the pump is cancelled, and
        // DH's client level generates (its woven handler asks ClientTerrain with the level as this).
        var pump = ClientRequestPumpMixin.class.getDeclaredMethod("seedrenderer$nothingToRequest", CallbackInfo.class);
        pump.setAccessible(true);
        CallbackInfo asked = new CallbackInfo("startAndSetTargetPos", true);
        pump.invoke(new ClientRequestPumpMixin(), asked);
        var dh = new DhClientLevel(ClientLevelWrapper.getWrapper(Minecraft.m_91087_().f_91073_), true);
        System.out.println("DH's requests to the server paused: " + asked.isCancelled()
                + "; DH's client level generates: " + ClientTerrain.wantsGeneration(dh));
        var handler = ClientSectionRequestMixin.class.getDeclaredMethod("seedrenderer$drawFromTheSeed", long.class, byte.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        for (int[] s : new int[][] {{3, -2, 2}, {-40, 25, 4}}) {
            // Each triple is x, z and detail; the section is encoded at detail plus 6, so {3,-2,2}
            // becomes level 8.
            long pos = DhSectionPos.encode((byte) (s[2] + 6), s[0], s[1]);
            var answer = new CallbackInfoReturnable<CompletableFuture<DataSourceRetrievalResult>>("submitRetrievalTask", true);
            handler.invoke(new ClientSectionRequestMixin(), pos, (byte) s[2], answer);
            var own = FullDataSourceV2.createEmpty(pos);
            // Shifting by detail + 6 gives blocks and >> 4 gives chunks: {3,-2,2} is 768,-512
            // blocks, which is chunk 48,-32; {-40,25,4} is chunk -2560,1600.
            SeedWorldGenerator.createOrNull(() -> home, home).generateLod((s[0] << s[2] + 6) >> 4, (s[1] << s[2] + 6) >> 4,
                    s[0], s[1], (byte) s[2], own, null, ForkJoinPool.commonPool(), d -> { }).join();
            String drawn = text((FullDataSourceV2) answer.getReturnValue().join().dataSource());
            // The whole texts must match; substring(0, 90) throws if the drawn text is shorter
            // than 90 characters.
            System.out.println("section " + s[0] + "," + s[1] + " drawn here, as the server draws it: " + drawn.equals(text(own)) + "; " + drawn.substring(0, 90));
        }
    }

    static String text(FullDataSourceV2 data) {
        StringBuilder out = new StringBuilder();
        // All 64 by 64 columns, each point as bottom..top, block state and biome key, so equal
        // texts mean equal runs and biomes everywhere.
        for (int i = 0; i < 4096; i++) {
            data.getApiDataPointColumn(i / 64, i % 64).forEach(p -> out.append(p.bottomYBlockPos).append("..").append(p.topYBlockPos).append(' ')
                    .append(p.blockStateWrapper.getWrappedMcObject()).append('/').append(((Holder<?>) p.biomeWrapper.getWrappedMcObject()).m_203543_().get().m_135782_()).append(' '));
        }
        return out.toString();
    }

    /**
     * Parent folders are created first; an existing file is overwritten, and the root is returned
     * so it can serve as a pack or mod folder.
     */
    static Path write(String root, String file, String text) throws Exception {
        Files.createDirectories(Path.of(root, file).getParent());
        Files.writeString(Path.of(root, file), text);
        return Path.of(root);
    }
}
