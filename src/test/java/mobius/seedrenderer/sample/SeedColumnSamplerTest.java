/*
 * The sampler's rules on the stand-in game: EXACT finds the ground the game's own OCEAN_FLOOR_WG
 * height gives (less one) within FoldCheck's tolerance; STANDARD and coarse answers do not change
 * with what was asked before.
 */
package mobius.seedrenderer.sample;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

import org.junit.jupiter.api.Test;

class SeedColumnSamplerTest {
    static final ServerLevel LEVEL = new MinecraftServer(20240611L, false).m_129783_();
    static final NoiseBasedChunkGenerator GENERATOR = (NoiseBasedChunkGenerator) LEVEL.m_7726_().m_8481_();
    static final SeedColumnSampler SAMPLER = SeedColumnSampler.create(LEVEL.m_7726_().m_214994_(),
            GENERATOR.m_224341_().m_203334_(), GENERATOR.m_62218_());

    @Test
    void exactFindsTheGamesOwnGround() {
        for (int x = -2000; x < 2000; x += 331) {
            for (int z = -2000; z < 2000; z += 289) {
                int theirs = GENERATOR.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, LEVEL, LEVEL.m_7726_().m_214994_()) - 1;
                int ours = SAMPLER.surfaceHeight(x, z, SampleQuality.EXACT);
                assertTrue(Math.abs(ours - theirs) <= 24, x + "," + z + ": " + ours + " vs " + theirs);
            }
        }
    }

    @Test
    void standardAndCoarseDoNotDependOnEarlierCalls() {
        int[] first = heights(1);
        // Other columns, other qualities and spacings in between, then the same in reverse order.
        for (int i = 0; i < 50; i++) SAMPLER.surfaceHeight(i * 7919, i * -104729, SampleQuality.values()[i % 2], 1 << (i % 6));
        assertArrayEquals(first, heights(-1));
    }

    /** STANDARD and 32-block coarse heights along a line, asked in the given order, kept by place. */
    static int[] heights(int order) {
        int[] out = new int[80];
        for (int k = 0; k < 40; k++) {
            int i = order > 0 ? k : 39 - k;
            out[i] = SAMPLER.surfaceHeight(2400 + i * 13, -1248 + i * 5, SampleQuality.STANDARD);
            out[40 + i] = SAMPLER.surfaceHeight(2400 + i * 32, -1248, SampleQuality.STANDARD, 32);
        }
        return out;
    }
}
