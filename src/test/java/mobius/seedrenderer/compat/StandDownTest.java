/*
 * Job 4 through the mod as Forge joins it: a level that cannot be drawn is not bound and a joining
 * player reads why, and a later load that passes binds it and clears the reason. Then each check's
 * rule: namespaces not drawn, mods named by kind, ground reshaped after the noise, and heights that
 * cannot be read near by or that fold far out.
 */
package mobius.seedrenderer.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.coreapi.DependencyInjection.OverrideInjector;
import com.seibel.distanthorizons.coreapi.DependencyInjection.WorldGeneratorInjector;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Properties;
import java.util.function.IntBinaryOperator;

import mobius.seedrenderer.forge.SeedGenForge;
import mobius.seedrenderer.mixin.dh.WorldGeneratorInjectorAccessor;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds its own server from a fixed seed, so the results depend only on that seed and
 * on the mod state set once in startTheGame.
 */
class StandDownTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void startTheGame() {
        // The registry is replaced before the mod is constructed, so anything the mod does with
        // the injector from the start already sees the woven class.
        WorldGeneratorInjector.INSTANCE = new Woven();
        // Keeps any settings the mod reads or writes inside this class's temporary folder.
        FMLPaths.CONFIGDIR.set(dir);
        // Giving the mod a version means a modVersion lookup for it returns non-null, so Distant
        // Horizons counts as present.
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        // Constructing the mod joins it to Forge, so the tests below reach it only through fired
        // events and static checks.
        new SeedGenForge();
    }

    /** Distant Horizons' generator registry with the mod's accessor woven in, as the Mixin runtime weaves it. */
    static final class Woven extends WorldGeneratorInjector implements WorldGeneratorInjectorAccessor {
        /**
         * Returns the injector's own map, not a copy, so entries changed through the accessor are
         * changes to the injector's state.
         */
        public HashMap<IDhApiLevelWrapper, OverrideInjector> seedgen$generatorsByLevel() {
            return worldGeneratorByLevelWrapper;
        }
    }

    /** Overworld ground of the stand-in's kind with this relief. */
    static NoiseGeneratorSettings relief(double amplitude) {
        // Only the amplitude differs between callers, so relief(1) and relief(-3) below change the
        // shape of the ground alone.
        return new NoiseGeneratorSettings(new NoiseSettings(-64, 384, 1, 2), Blocks.f_50069_.m_49966_(),
                Blocks.f_49990_.m_49966_(), 63, "overworld", amplitude, 1);
    }

    @Test
    void aLevelThatCannotBeDrawnIsNotBoundAndTheJoiningPlayerReadsWhy() {
        // The second argument false makes a hosted game rather than a dedicated server, as in
        // ExtendedDistanceTest.
        MinecraftServer server = new MinecraftServer(1234L, false);
        ServerLevel overworld = server.m_129783_();
        ChunkGenerator own = overworld.m_7726_().m_8481_();
        IDhApiLevelWrapper wrapper = () -> overworld;
        // The first load, with the level's own generator, must register an override for the
        // wrapper.
        DhApiEventRegister.fireLevelLoad(wrapper);
        assertNotNull(DhApi.worldGenOverrides.get(wrapper));
        // Flat ground laid in the generator's own code: the earlier generator of ours is unbound.
        overworld.useGenerator(new ChunkGenerator(own.m_62218_()) {
            // Every column reports the same fixed height, which the seed's noise does not give.
            public int m_214096_(int x, int z, Heightmap.Types type, Level level, RandomState random) { return -60; }
            public int m_6337_() { return -63; }
        });
        // Loading again under the replaced generator must remove the override bound by the first
        // load.
        DhApiEventRegister.fireLevelLoad(wrapper);
        assertNull(DhApi.worldGenOverrides.get(wrapper));
        ServerPlayer player = server.addPlayer(overworld, 0, 0);
        // The login event is where the mod tells the player the stored reason, and it must be the
        // first message they get.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(player.messages().get(0).getString().contains("in its own code"), player.messages().toString());

        // The own generator is restored, so the next load must bind again and also clear the
        // overworld's reason.
        overworld.useGenerator(own);
        DhApiEventRegister.fireLevelLoad(wrapper);
        assertNotNull(DhApi.worldGenOverrides.get(wrapper));
        assertNull(WorldgenCompat.standDownReason(Level.f_46428_));
    }

    @Test
    void overworldTerrainUnderANamespaceNotDrawnIsNamed() {
        MinecraftServer server = new MinecraftServer(1234L, false);
        Registry<NoiseGeneratorSettings> settings = server.m_206579_().m_175515_(Registries.f_256932_);
        // The same relief passes under one namespace and is named under another, so the check goes
        // by namespace and not by the shape of the ground.
        settings.add("lithosphere:overworld", relief(1));
        assertNull(WorldgenCompat.notDrawn(server.m_206579_(), Level.f_46428_));
        settings.add("examplepack:overworld", relief(1));
        assertEquals("the terrain of examplepack", WorldgenCompat.notDrawn(server.m_206579_(), Level.f_46428_));
        // The other dimension key gets no answer, even though the foreign overworld settings are
        // still in the registry.
        assertNull(WorldgenCompat.notDrawn(server.m_206579_(), Level.f_46429_));
    }

    @Test
    void aModListedUnderAKindIsNamedOnlyWhenLoaded() {
        Properties kinds = new Properties();
        // The entry is a comma list with spaces, and a loaded match is named as its id, a space,
        // then its version.
        kinds.setProperty("farlands", "examplelands, other");
        assertNull(WorldgenCompat.loaded(kinds, "farlands"));
        ModList.get().add("examplelands", "1.0", null);
        assertEquals("examplelands 1.0", WorldgenCompat.loaded(kinds, "farlands"));
        // The shipped data names no far lands mod.
        assertNull(WorldgenCompat.farlandsMod());
    }

    @Test
    void groundReshapedAfterTheNoiseIsOverridden() {
        MinecraftServer server = new MinecraftServer(77L, false);
        ServerLevel level = server.m_129783_();
        ChunkGenerator own = level.m_7726_().m_8481_();
        RandomState noise = level.m_7726_().m_214994_();
        // The level's own generator builds ground from this same noise, so nothing is reported as
        // overridden.
        assertNull(WorldgenCompat.overriddenTerrain(own, level, noise));
        // The level's chunks now come from other ground than that noise makes.
        level.useGenerator(new NoiseBasedChunkGenerator(own.m_62218_(),
                server.m_206579_().m_175515_(Registries.f_256932_).add("steep", relief(-3))));
        assertNotNull(WorldgenCompat.overriddenTerrain(own, level, noise));
    }

    @Test
    void heightsNotReadNearByOrFoldingFarOutCannotBeDrawn() {
        ServerLevel level = new MinecraftServer(77L, false).m_129783_();
        ChunkGenerator game = level.m_7726_().m_8481_();
        RandomState noise = level.m_7726_().m_214994_();
        // The game's OCEAN_FLOOR_WG height less one is the top solid block, the value
        // SeedColumnSampler.surfaceHeight returns, so this reading agrees everywhere.
        IntBinaryOperator same = (x, z) -> game.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, noise) - 1;
        assertNull(WorldgenCompat.cannotDraw(game, level, noise, same, Level.f_46428_));
        // A reading 40 blocks off at every column already fails near the origin.
        IntBinaryOperator high = (x, z) -> same.applyAsInt(x, z) + 40;
        assertTrue(WorldgenCompat.cannotDraw(game, level, noise, high, Level.f_46428_).contains("cannot read"));
        // This reading agrees while the absolute value of x is under 100000 and then gives a flat
        // 300 whatever z is, so only a check far out along x can catch the fold.
        IntBinaryOperator folding = (x, z) -> Math.abs(x) < 100_000 ? same.applyAsInt(x, z) : 300;
        assertTrue(WorldgenCompat.cannotDraw(game, level, noise, folding, Level.f_46428_).contains("folds"));
        // Only the Overworld is judged.
        assertNull(WorldgenCompat.cannotDraw(game, level, noise, high, Level.f_46429_));
    }
}
