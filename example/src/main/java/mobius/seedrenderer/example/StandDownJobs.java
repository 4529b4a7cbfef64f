/*
 * Jobs 4 and 12 on the stand-in host. job4: a hosted Overworld loads once per stand-down, a player
 * joining after each; a load that passes clears the reason. job12: a bound world is left, then a
 * client leaves a server (-Dseedrenderer.retentionCheck=true adds the retention lines).
 */
package mobius.seedrenderer.example;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;

import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.dev.LevelRetention;
import mobius.seedrenderer.net.SeedShare;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Standing down; leaving. */
final class StandDownJobs {
    /**
     * Only static jobs; no instances.
     */
    private StandDownJobs() { }

    /**
     * Both jobs host seed 20240611 as a client with DH.
     */
    static void run(String job) throws Exception {
        if (job.equals("job4")) {
            standDowns(HostExample.host(20240611L, false, true));
            return;
        }
        // The retention lines are requested by the system property; the pause of 4000 ms happens
        // only when LevelRetention.ON is set.
        playAndLeave(HostExample.host(20240611L, false, true));
        // Nothing here holds the world now.
        if (LevelRetention.ON) Thread.sleep(4000);
    }

    /**
     * Each load changes one condition, and the order matters: SeedGen is turned back on after the
     * first load, and the game's generator is restored before the last two loads.
     */
    private static void standDowns(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        // The level's own generator is kept, both to restore it at the end and to reuse its
        // m_62218_ value in the replacements.
        ChunkGenerator own = overworld.m_7726_().m_8481_();
        // The server's NoiseGeneratorSettings registry; entries added to it below stay there for
        // the rest of the job.
        var packs = server.m_206579_().<NoiseGeneratorSettings>m_175515_(Registries.f_256932_);
        SeedGenConfig.get().enabled = false;
        load("SeedGen switched off", overworld);
        SeedGenConfig.get().enabled = true;

        // Flat ground from its own code.
        overworld.useGenerator(new ChunkGenerator(own.m_62218_()) {
            // Fixed heights for every column and heightmap type, so the terrain comes from this
            // class's code and not from noise settings.
            public int m_214096_(int x, int z, Heightmap.Types type, Level level, RandomState random) { return -60; }
            public int m_6337_() { return -63; }
        });
        load("a generator that is not noise-based", overworld);

        // A data pack's minecraft:overworld, ground changing every few blocks.
        NoiseGeneratorSettings fine = new NoiseGeneratorSettings(new NoiseSettings(-64, 384, 1, 2),
                Blocks.f_50069_.m_49966_(), Blocks.f_49990_.m_49966_(), 63, "overworld", 2, 1 / 64.0);
        // The settings are registered under overworld, so this generator is a noise-based one
        // built from a data pack's settings.
        overworld.useGenerator(new NoiseBasedChunkGenerator(own.m_62218_(), packs.add("overworld", fine)));
        load("terrain the sampler cannot follow", overworld);

        overworld.useGenerator(own);
        load("the game's own generator again", overworld);

        // The same settings are added again under a second name while the game's own generator
        // stays in place.
        packs.add("examplepack:overworld", fine);
        load("a data pack SeedGen does not draw", overworld);
    }

    /** DH loads the level; a player joins it. */
    private static void load(String what, ServerLevel level) {
        System.out.println("== " + what);
        // The wrapper is created anew for each load and returns this level; the binding printed is
        // whatever DhApi.worldGenOverrides holds for it after the load.
        IDhApiLevelWrapper wrapper = () -> level;
        DhApiEventRegister.fireLevelLoad(wrapper);
        System.out.println("bound: " + DhApi.worldGenOverrides.get(wrapper));
        // A new player joins at 0,0 each time, so the messages printed are only from this load.
        ServerPlayer player = level.m_7654_().addPlayer(level, 0, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("chat on joining: " + player.messages());
    }

    private static void playAndLeave(MinecraftServer server) {
        SeedGenConfig.get().enabled = true;
        // Every server level is loaded in DH and then all are unloaded, before the server's
        // stopped hook runs.
        for (ServerLevel level : server.m_129785_()) DhApiEventRegister.fireLevelLoad(() -> level);
        System.out.println("== leaving the world");
        for (ServerLevel level : server.m_129785_()) DhApiEventRegister.fireLevelUnload(() -> level);
        ServerLifecycleHooks.handleServerStopped(server);
        System.out.println("== a client leaves a server");
        // The client receives a World share for the overworld key with the job's seed; the basis
        // is printed before and after a client level with the same key is unloaded.
        SeedSharing.onWorld(new SeedShare.World(Level.f_46428_, 20240611L, new ResourceLocation("overworld")));
        System.out.println("shared basis: " + SeedSharing.sharedBasis(Level.f_46428_));
        ClientLevel client = new ClientLevel(Level.f_46428_, server.m_129783_().m_6042_(), server.m_206579_());
        DhApiEventRegister.fireLevelUnload(() -> client);
        System.out.println("shared basis after leaving: " + SeedSharing.sharedBasis(Level.f_46428_));
    }
}
