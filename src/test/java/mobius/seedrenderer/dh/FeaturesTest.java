/*
 * Job 3's feature switches through the mod as Forge and DH join it: the generator bound at level
 * load draws trees, ice, kelp and a village where seed 26 puts them, and none with the switches
 * off. Then the rules: structure sites agree with the stand-in game's own placement, trees stand
 * where the seed puts them, and kelp and ice only where the column's surface allows.
 */
package mobius.seedrenderer.dh;

import static org.junit.jupiter.api.Assertions.*;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ForkJoinPool;

import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.dev.StructureValidation;
import mobius.seedrenderer.forge.SeedGenForge;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every test here shares one server built from seed 26 and the one generator bound to its level.
 * The feature switches live on the shared SeedGenConfig instance, so any test that draws sets them
 * itself and leaves them as it set them.
 */
class FeaturesTest {
    @TempDir
    static Path dir;
    static MinecraftServer server;
    /**
     * Looked up once after the level load. It stays null if no binding answered the load, and
     * every draw would then fail.
     */
    static IDhApiWorldGenerator generator;

    @BeforeAll
    static void startTheGame() {
        // The config folder is pointed here before the mod is constructed below, so the config it
        // uses sits in the class's temporary folder.
        FMLPaths.CONFIGDIR.set(dir);
        // Distant Horizons is listed before the mod is built. Without it, ModLoadsOnServerTest
        // shows the binding is not registered, and no generator would be bound at level load.
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        new SeedGenForge();
        server = new MinecraftServer(26L, false);
        // One wrapper object is used both to fire the load and to look up the override, so the
        // lookup asks about the very level that was loaded.
        IDhApiLevelWrapper overworld = server::m_129783_;
        DhApiEventRegister.fireLevelLoad(overworld);
        generator = DhApi.worldGenOverrides.get(overworld);
    }

    /** The section at chunk (chunkX, chunkZ), detail 2, as DH asks for it, with Trees, Water features and Structures set. */
    static FullDataSourceV2 draw(int chunkX, int chunkZ, boolean on) {
        // The switches are written just before each draw, so the section reflects this call's
        // flag. They stay at that value for whatever runs next.
        SeedGenConfig settings = SeedGenConfig.get();
        settings.trees = settings.waterFeatures = settings.structures = on;
        // The data source is made at position 0. The chunk to draw is passed to generateLod on its
        // own, not taken from this position.
        FullDataSourceV2 data = FullDataSourceV2.createEmpty(0);
        // join blocks until the generator has filled data, so the caller never reads a half-drawn
        // section.
        generator.generateLod(chunkX, chunkZ, 0, 0, (byte) 2, data, null, ForkJoinPool.commonPool(), done -> { }).join();
        return data;
    }

    static BlockState block(DhApiTerrainDataPoint run) {
        // Unwraps Distant Horizons' block wrapper to the game's BlockState. The cast throws if the
        // wrapper holds anything else.
        return (BlockState) run.blockStateWrapper.getWrappedMcObject();
    }

    /** The blocks in the sections at chunks (0, 0) and (-16, -16). */
    static Set<String> blocks(boolean on) {
        // A set, so a block met in many runs is recorded once.
        Set<String> blocks = new HashSet<>();
        // Both sections are drawn with the same flag: chunk (0, 0) and chunk (-16, -16).
        for (FullDataSourceV2 data : List.of(draw(0, 0, on), draw(-16, -16, on))) {
            // One index walks the 64 x 64 columns: i / 64 is x and i % 64 is z, so i = 65 reads
            // column (1, 1).
            for (int i = 0; i < 64 * 64; i++) {
                // The block's toString gives the "Block{minecraft:name}" form that the test below
                // compares against.
                data.getApiDataPointColumn(i / 64, i % 64).forEach(run -> blocks.add(block(run).m_60734_().toString()));
            }
        }
        return blocks;
    }

    @Test
    void switchesPutFeaturesInTheColumnsAndTakeThemOut() {
        // The on sweep runs first and the off sweep second, so the three switches are left off
        // when this test ends.
        Set<String> on = blocks(true), off = blocks(false);
        // Each of the five names must appear with the switches on and be absent with them off. Any
        // one that fails ends the test with that name in the message.
        for (String feature : List.of("oak_planks", "kelp_plant", "ice", "spruce_leaves", "oak_log")) {
            assertTrue(on.contains("Block{minecraft:" + feature + "}"), feature + " drawn with the switches on");
            assertFalse(off.contains("Block{minecraft:" + feature + "}"), feature + " gone with them off");
        }
    }

    @Test
    void structureSitesAgreeWithTheGamesPlacement() {
        // StructureValidation is run on the shared level with the argument 100. Its report comes
        // back as text lines.
        List<String> report = StructureValidation.run(server.m_129783_(), 100);
        List<String> verdicts = report.stream().filter(line -> line.contains("agreement")).toList();
        // Exactly two lines must carry a verdict. On failure the whole report is printed.
        assertEquals(2, verdicts.size(), String.join("\n", report));
        for (String verdict : verdicts) {
            // A verdict passes only with nothing found on one side alone and something found on
            // both. ": 0 in both" is rejected so that two empty searches cannot count as
            // agreement.
            assertTrue(verdict.contains(" 0 only ours, 0 only theirs") && !verdict.contains(": 0 in both"), verdict);
        }
    }

    @Test
    void treesStandWhereTheSeedPutsThem() {
        // Four a chunk: one in each 8-block cell, so 32 x 32 stalks on 256 x 256 blocks.
        TreeCover.Rule cacti = TreeCover.Rule.single(4.0, TreeSpecies.CACTUS);
        // One Canopy is reused for every sample. The check below reads its trunk and leafTop after
        // a call, so sample writes its findings there.
        TreeCover.Canopy canopy = new TreeCover.Canopy();
        // Columns are keyed as x in the high 32 bits and z in the low 32. For example, x = 3, z =
        // 5 gives 3 << 32 | 5 = 12884901893.
        Set<Long> trunks = new HashSet<>(), elsewhere = new HashSet<>();
        for (int x = 0; x < 256; x++) {
            for (int z = 0; z < 256; z++) {
                // Both seeds are sampled with the same rule and the same y of 70, so only the seed
                // differs between the two sets.
                if (TreeCover.sample(26L, x, z, 70, cacti, null, canopy)) trunks.add((long) x << 32 | z);
                if (TreeCover.sample(27L, x, z, 70, cacti, null, canopy)) elsewhere.add((long) x << 32 | z);
            }
        }
        assertEquals(1024, trunks.size());
        assertEquals(1024, elsewhere.size());
        // Both seeds give the same count. The seed moves where the stalks stand, not how many
        // there are.
        assertNotEquals(trunks, elsewhere);
        // A column asked alone gets the same tree as in the sweep.
        long first = trunks.iterator().next();
        assertTrue(TreeCover.sample(26L, (int) (first >> 32), (int) first, 70, cacti, null, canopy) && canopy.trunk);
        // leafTop is checked against the y of 70 handed to sample: 71 to 73 is one to three blocks
        // above it.
        assertTrue(canopy.leafTop >= 71 && canopy.leafTop <= 73, "a cactus one to three blocks tall");
    }

    @Test
    void kelpAndIceOnlyWhereTheSurfaceAllows() {
        SurfaceBlocks palette = new SurfaceBlocks();
        // Chunk (-16, -16) is drawn with the switches on, which also leaves them on for any later
        // draw.
        FullDataSourceV2 data = draw(-16, -16, true);
        int kelp = 0, ice = 0;
        for (int i = 0; i < 64 * 64; i++) {
            for (DhApiTerrainDataPoint run : data.getApiDataPointColumn(i / 64, i % 64)) {
                // The cast to Holder<Biome> is unchecked, because the wrapper hands back a plain
                // Object.
                @SuppressWarnings("unchecked")
                Holder<Biome> biome = (Holder<Biome>) run.biomeWrapper.getWrappedMcObject();
                SurfaceBlocks.Surface surface = palette.surfaceFor(biome);
                // Each run of the block counted as kelp must sit in a biome whose surface allows
                // kelp, and must end below y 63.
                if (block(run).m_60713_(Blocks.f_50576_)) {
                    kelp++;
                    assertTrue(surface.kelpMaxHeight() > 0 && run.topYBlockPos < 63, "kelp under the sea of a kelp biome");
                } else if (block(run).m_60713_(Blocks.f_50126_)) {
                    ice++;
                    // Ice is accepted when the surface has a frozen chance, a tree rule with
                    // bergs, or a biome FrozenOceanIce says carries ice.
                    assertTrue(surface.frozenChance() > 0 || surface.trees() != null && surface.trees().bergs
                            || FrozenOceanIce.carriesIce(biome), "ice on a frozen or berg surface");
                    assertTrue(run.bottomYBlockPos < 63, "ice stands in the sea");
                }
            }
        }
        // Both counts must be above zero, so the per-run checks cannot pass by finding nothing.
        assertTrue(kelp > 0 && ice > 0);
    }
}
