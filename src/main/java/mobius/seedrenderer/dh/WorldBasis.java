/*
 * What a seed generator is built from: a dimension's noise chunk generator and the random state
 * its noise is drawn with, with the seed. of reads it off a hosted level; fromSeed rebuilds it
 * from the seed and world type alone, as the game builds a new world, from the worldgen this game
 * instance itself loads.
 */
package mobius.seedrenderer.dh;

import mobius.seedrenderer.SeedRenderer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A dimension's terrain as the seed gives it.
 *
 * @param dimension   the dimension it draws
 * @param seed        the world seed
 * @param generator   the dimension's noise chunk generator
 * @param randomState the noise drawn from the seed for that generator's settings
 */
public record WorldBasis(ResourceKey<Level> dimension, long seed, ChunkGenerator generator, RandomState randomState) {

    /** The basis a hosted level has, or null when it is not noise-based or its settings are unnamed. */
    public static WorldBasis of(ServerLevel level) {
        if (!(level.m_7726_().m_8481_() instanceof NoiseBasedChunkGenerator noise)
                || noise.m_224341_().m_203543_().isEmpty()) {
            return null;
        }
        return new WorldBasis(level.m_46472_(), level.m_7328_(), noise, level.m_7726_().m_214994_());
    }

    /** The basis rebuilt from the seed and world type alone, or null when it cannot be. */
    public static WorldBasis fromSeed(ResourceKey<Level> dimension, long seed, ResourceLocation worldType) {
        RegistryAccess worldgen;
        try {
            worldgen = ClientWorldgen.get();
        } catch (RuntimeException unloadable) {
            SeedRenderer.LOGGER.warn("This game's worldgen could not be loaded, so nothing is rebuilt from a seed", unloadable);
            return null;
        }
        var settings = worldgen.m_255025_(Registries.f_256932_).m_254902_(ResourceKey.m_135785_(Registries.f_256932_, worldType));
        // The biome source a new world gives each vanilla dimension, from the loaded parameter lists.
        var lists = worldgen.m_255025_(Registries.f_273919_);
        var list = dimension.equals(Level.f_46428_) ? lists.m_254902_(MultiNoiseBiomeSourceParameterLists.f_273878_)
                : dimension.equals(Level.f_46429_) ? lists.m_254902_(MultiNoiseBiomeSourceParameterLists.f_273830_) : null;
        BiomeSource biomes = dimension.equals(Level.f_46430_) ? TheEndBiomeSource.m_254978_(worldgen.m_255025_(Registries.f_256952_))
                : list != null && list.isPresent() ? MultiNoiseBiomeSource.m_274591_(list.get()) : null;
        if (settings.isEmpty() || biomes == null) {
            return null;
        }
        return new WorldBasis(dimension, seed, new NoiseBasedChunkGenerator(biomes, settings.get()),
                RandomState.m_255302_(settings.get().m_203334_(), worldgen.m_255025_(Registries.f_256865_), seed));
    }
}
