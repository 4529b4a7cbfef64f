/*
 * Jobs 7 and 8 through the mod as Forge joins it: a client on a dedicated server with the mod draws
 * its terrain from the shared seed (DH's request through the mixin's handler); on a server without
 * it, a typed seed. Then the message bytes, a refusal's contents, a typed seed's world type.
 */
package mobius.seedrenderer.net;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.common.wrappers.world.ClientLevelWrapper;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;
import com.seibel.distanthorizons.core.dependencyInjection.SingletonInjector;
import com.seibel.distanthorizons.core.generation.tasks.DataSourceRetrievalResult;
import com.seibel.distanthorizons.core.pos.DhSectionPos;
import com.seibel.distanthorizons.core.wrapperInterfaces.minecraft.IMinecraftClientWrapper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import mobius.seedrenderer.dh.SeedWorldGenerator;
import mobius.seedrenderer.forge.SeedGenForge;
import mobius.seedrenderer.mixin.dh.ClientSectionRequestMixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Each test joins a new server through join, which unloads the previous client level first. The
 * mod and client are built once for the class.
 */
class SeedSharingTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void startTheGame() {
        // The config goes under dir/config, apart from the server and client folders that other
        // tests create in dir.
        FMLPaths.CONFIGDIR.set(dir.resolve("config"));
        // Distant Horizons is listed on both the client's and the dedicated server's mod lists.
        for (ModList mods : List.of(ModList.get(), ModList.dedicatedServer())) mods.add("distanthorizons", "2.1.2-a", null);
        new SeedGenForge();
        new Minecraft(854, 480);
    }

    /** The client joins the server's overworld, as a player logging in; returns that level. */
    static ServerLevel join(MinecraftServer server, boolean serverHasMod) {
        Minecraft client = Minecraft.m_91087_();
        // The level the client is leaving is unloaded in Distant Horizons before it is replaced.
        if (client.f_91073_ != null) DhApiEventRegister.fireLevelUnload(ClientLevelWrapper.getWrapper(client.f_91073_));
        ServerLevel home = server.m_129783_();
        Connection connection = new Connection();
        // serverHasMod decides whether the linked server side runs the mod.
        Connection.link(connection, server.addPlayer(home, 0, 0), true, serverHasMod);
        client.f_91073_ = new ClientLevel(home.m_46472_(), home.m_6042_(), home.m_9598_());
        client.f_91074_ = new LocalPlayer(client.f_91073_, new ClientPacketListener(connection), 0.5, 0.5);
        // The wrapper reads the client's current level on each call, so it follows whatever level
        // join last set.
        IMinecraftClientWrapper dh = () -> ClientLevelWrapper.getWrapper(Minecraft.m_91087_().f_91073_);
        SingletonInjector.INSTANCE.bind(IMinecraftClientWrapper.class, dh);
        // LoggingIn is posted last, once the level, player and wrapper are all in place.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        return home;
    }

    /** A client tick, then DH's request for a section through the mixin's handler: its columns' tops. */
    static String requested(long pos, byte detail) throws Exception {
        // A client tick runs before the request.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The mixin's handler is reached by name and exact signature through reflection. A change
        // to either makes getDeclaredMethod throw.
        Method handler = ClientSectionRequestMixin.class.getDeclaredMethod("seedrenderer$drawFromTheSeed",
                long.class, byte.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // The callback is made cancellable, so the handler can cancel it and supply its own
        // future.
        var answer = new CallbackInfoReturnable<CompletableFuture<DataSourceRetrievalResult>>("submitRetrievalTask", true);
        handler.invoke(new ClientSectionRequestMixin(), pos, detail, answer);
        // Cancelling means the handler answered with its own section.
        assertTrue(answer.isCancelled(), "the section is drawn here, not asked of the server");
        return tops((FullDataSourceV2) answer.getReturnValue().join().dataSource());
    }

    static String tops(FullDataSourceV2 data) {
        StringBuilder out = new StringBuilder();
        // An 8 x 8 grid is read at steps of 9 across 0 to 63. For each column, its top run's
        // topYBlockPos and block are appended, giving 64 entries to compare.
        for (int x = 0; x < 64; x += 9) {
            for (int z = 0; z < 64; z += 9) {
                var column = data.getApiDataPointColumn(x, z);
                var top = column.get(column.size() - 1);
                out.append(top.topYBlockPos).append(top.blockStateWrapper.getWrappedMcObject()).append(' ');
            }
        }
        return out.toString();
    }

    @Test
    void aSharedSeedDrawsTheServersOwnTerrain() throws Exception {
        ServerLevel home = join(new MinecraftServer(8317L, true), true);
        for (ServerLevel level : home.m_7654_().m_129785_()) {
            // Every level of the server must have a shared basis with seed 8317, and the failure
            // names the level.
            assertEquals(8317L, SeedSharing.sharedBasis(level.m_46472_()).seed(), level.m_46472_().toString());
        }
        // The section at (3, -2) with detail byte 8 is used. The server side below is drawn at
        // chunk (48, -32), which is 16 times those numbers.
        long pos = DhSectionPos.encode((byte) 8, 3, -2);
        FullDataSourceV2 theirs = FullDataSourceV2.createEmpty(pos);
        SeedWorldGenerator.createOrNull(() -> home, home).generateLod(48, -32, 3, -2, (byte) 2, theirs, null,
                ForkJoinPool.commonPool(), done -> { }).join();
        // The client's section, drawn from the shared seed, must match the server's own generator
        // column for column.
        assertEquals(tops(theirs), requested(pos, (byte) 2));
    }

    @Test
    void aTypedSeedDrawsTheCurrentDimension() throws Exception {
        // A server without the mod sends nothing, so the client must rely on the typed seed.
        ServerLevel home = join(new MinecraftServer(-5512L, true), false);
        assertNull(SeedSharing.sharedBasis(Level.f_46428_), "a server without the mod shares nothing");
        var dispatcher = new CommandDispatcher<CommandSourceStack>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        CommandSourceStack source = new CommandSourceStack(null);
        dispatcher.execute("seedgen serverseed -5512", source);
        assertEquals("Drawing minecraft:overworld from seed -5512 as world type minecraft:overworld;"
                + " distant terrain not yet loaded comes from this seed.", source.sent.get(0).getString());
        var basis = SeedSharing.sharedBasis(Level.f_46428_);
        // The typed basis's generator must give the same height as the server's own at block (700,
        // -300).
        assertEquals(home.m_7726_().m_8481_().m_214096_(700, -300, Heightmap.Types.OCEAN_FLOOR_WG, home, home.m_7726_().m_214994_()),
                basis.generator().m_214096_(700, -300, Heightmap.Types.OCEAN_FLOOR_WG, home, basis.randomState()));
        // A request is then drawn from the typed basis and must return columns.
        assertFalse(requested(DhSectionPos.encode((byte) 6, 0, 0), (byte) 0).isEmpty());
    }

    @Test
    void everyMessageReadsBackWhatWasWritten() {
        var mods = new SeedShare.ClientMods(List.of(new SeedShare.Mod("terralith", "2.6.1")), "fc63804523e62c91", List.of("A.zip"));
        // Each message type must come back equal after write then read.
        assertEquals(mods, SeedShare.readClientMods(SeedShare.write(mods)));
        var world = new SeedShare.World(Level.f_46430_, Long.MIN_VALUE, new ResourceLocation("end"));
        assertEquals(world, SeedShare.readWorld(SeedShare.write(world)));
        var refusal = new SeedShare.Refusal(List.of(), List.of("x 1"), List.of("B"), "why");
        assertEquals(refusal, SeedShare.readRefusal(SeedShare.write(refusal)));
        byte[] older = SeedShare.write(world);
        // With the first byte altered, readWorld rejects the bytes.
        older[0] = 8;
        assertThrows(IllegalArgumentException.class, () -> SeedShare.readWorld(older));
        // A World's bytes read as a Refusal are rejected.
        assertThrows(IllegalArgumentException.class, () -> SeedShare.readRefusal(SeedShare.write(world)));
    }

    @Test
    void aRefusalNamesWhatToInstallWhatToRemoveAndWhichPacksDiffer() throws Exception {
        // A data pack is created on the server side only, holding a biome, so the packs differ.
        Path pack = Files.createDirectories(dir.resolve("server/hills/data/hills/worldgen/biome"));
        Files.writeString(pack.resolve("rolling.json"), "{\"temperature\":0.7}");
        // The same terrain mod id is given a different version on each side.
        ModList.dedicatedServer().add("terraform_x", "1.2.0", terrainMod("server"));
        ModList.get().add("terraform_x", "1.1.0", terrainMod("client"));
        try {
            join(new MinecraftServer(8317L, true, List.of(dir.resolve("server/hills"))), true);
        } finally {
            // Removed in finally, so later tests join without this mismatch.
            ModList.dedicatedServer().remove("terraform_x");
            ModList.get().remove("terraform_x");
        }
        // A refused join must leave no shared basis.
        assertNull(SeedSharing.sharedBasis(Level.f_46428_));
        String read = Minecraft.m_91087_().f_91074_.chat.get(0).getString();
        // The refusal names the server's version to install, the client's to remove, and the
        // differing pack.
        assertTrue(read.contains("\nInstall: terraform_x 1.2.0\nRemove: terraform_x 1.1.0\nData packs that differ: hills"), read);
    }

    /** A mod jar (a folder) that ships worldgen data. */
    static Path terrainMod(String side) throws Exception {
        // The mod is a folder rather than a jar, under the side's own directory, so server and
        // client copies stay apart.
        Path root = dir.resolve(side + "/terraform_x");
        Files.createDirectories(root.resolve("META-INF"));
        Files.writeString(root.resolve("META-INF/mods.toml"), "[[mods]]\nmodId=\"terraform_x\"\n");
        Files.createDirectories(root.resolve("data/terraform_x/worldgen/density_function"));
        // A worldgen file under data/terraform_x/worldgen marks the mod as one that ships
        // worldgen.
        Files.writeString(root.resolve("data/terraform_x/worldgen/density_function/peaks.json"), "{}");
        return root;
    }

    @Test
    void aTypedSeedAssumesTheVanillaWorldTypeOfAVanillaDimension() {
        // Each of the three keys maps to its matching world type.
        assertEquals(new ResourceLocation("overworld"), ManualSeed.vanillaTypeFor(Level.f_46428_));
        assertEquals(new ResourceLocation("nether"), ManualSeed.vanillaTypeFor(Level.f_46429_));
        assertEquals(new ResourceLocation("end"), ManualSeed.vanillaTypeFor(Level.f_46430_));
        // A key outside these three gets no assumed type.
        assertNull(ManualSeed.vanillaTypeFor(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("twilight", "forest"))));
    }
}
