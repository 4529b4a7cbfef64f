/*
 * Distant Horizons' world generator for one dimension, drawn from the seed. generateLod fills each
 * LOD column DH asks for on DH's generator pool: the ground from SeedColumnSampler at the quality
 * FastDistantTerrain picks for the mode, on cells as wide as the section's columns, the biome from DimensionBiomes, the top
 * and filler paint from SurfaceBlocks (elevation bands, banded terracotta, the biome's ground
 * rule), the world's own stone below, and the dimension's fluid up to sea level; features(...)
 * then draws what stands on the ground, snow caps a cold column, and air closes the column. Only the
 * overworld is painted; other dimensions show their own stone. Work in flight is counted so that
 * isBusy can tell DH to wait past ThroughputLimits.IN_FLIGHT.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiDistantGeneratorMode;
import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiWorldGeneratorReturnType;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBiomeWrapper;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;
import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.platform.Services;
import mobius.seedrenderer.sample.SampleQuality;
import mobius.seedrenderer.sample.SeedColumnSampler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/**
 * Draws a dimension's distant terrain for Distant Horizons from the world seed alone, each LOD
 * column as runs: stone, filler, top block, water, features, snow, air.
 */
public final class SeedWorldGenerator implements IDhApiWorldGenerator {
    /** The widest column asked for: 2^10 blocks, so a 64-column section spans 65,536 blocks. */
    private static final byte LARGEST_DETAIL = 10;
    /** Filler blocks under the top block. */
    private static final int FILLER_DEPTH = 3;
    /** Banded terracotta shows its stripes this deep, so that cliff sides carry them. */
    private static final int BAND_DEPTH = 24;
    /** The band pattern repeats every this many blocks of height. */
    private static final int BAND_CYCLE = 64;
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();
    private static final BlockState SNOW_LAYER = Blocks.f_50125_.m_49966_();
    private static final BlockState TERRACOTTA = Blocks.f_50352_.m_49966_();
    /** White, orange, yellow, light grey, brown and red terracotta: the stripes of the badlands. */
    private static final BlockState[] STRIPES = {
            Blocks.f_50287_.m_49966_(), Blocks.f_50288_.m_49966_(), Blocks.f_50291_.m_49966_(),
            Blocks.f_50295_.m_49966_(), Blocks.f_50299_.m_49966_(), Blocks.f_50301_.m_49966_()};

    private final IDhApiLevelWrapper level;
    /** What this generator draws; kept for the feature pass. */
    private final WorldBasis basis;
    private final SeedColumnSampler sampler;
    private final BiomeSource biomeSource;
    /** Shared by the pool's threads; its cache is not, so each call locks it. */
    private final SurfaceBlocks palette = new SurfaceBlocks();
    private final int seaLevel;
    private final int minY;
    /** One above the highest block. */
    private final int maxY;
    private final BlockState stone;
    private final BlockState fluid;
    /** The terracotta band at each height of the cycle, from the seed. */
    private final BlockState[] bands;
    /**
     * Whether biomes paint the ground and features stand on it: only the overworld's. The Nether's
     * roof and the End's islands show the dimension's own stone, which no table entry knows.
     */
    private final boolean painted;
    private final Map<BlockState, IDhApiBlockStateWrapper> stateWrappers = new ConcurrentHashMap<>();
    private final Map<Holder<Biome>, IDhApiBiomeWrapper> biomeWrappers = new ConcurrentHashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    /** Berg sites, read once by readWater; null when no biome lists bergs. */
    private FeatureSites.World bergSites;
    /** Sea ice, read with them; null without iceberg noises. */
    private FrozenOceanIce seaIce;
    /** Whether readWater ran. */
    private volatile boolean waterRead;
    private volatile boolean closed;

    private SeedWorldGenerator(IDhApiLevelWrapper level, WorldBasis basis, NoiseGeneratorSettings settings) {
        this.level = level;
        this.basis = basis;
        this.biomeSource = basis.generator().m_62218_();
        this.sampler = SeedColumnSampler.create(basis.randomState(), settings, biomeSource);
        this.seaLevel = settings.f_64444_();
        this.minY = settings.f_64439_().f_158688_();
        this.maxY = minY + settings.f_64439_().f_64508_();
        this.stone = settings.f_64440_();
        this.fluid = settings.f_64441_();
        this.bands = bands(basis.seed());
        this.painted = Level.f_46428_.equals(basis.dimension());
    }

    /** The generator for a hosted level, or null when its terrain is not one this mod reads. */
    public static SeedWorldGenerator createOrNull(IDhApiLevelWrapper wrapper, ServerLevel level) {
        WorldBasis basis = WorldBasis.of(level);
        return basis == null ? null : createOrNull(wrapper, basis);
    }

    /** The generator for a basis (a client's shared or typed seed), or null when it is not noise-based. */
    public static SeedWorldGenerator createOrNull(IDhApiLevelWrapper wrapper, WorldBasis basis) {
        if (!(basis.generator() instanceof NoiseBasedChunkGenerator noise)) {
            return null;
        }
        NoiseGeneratorSettings settings = noise.m_224341_().m_203334_();
        SeedWorldGenerator generator = new SeedWorldGenerator(wrapper, basis, settings);
        if (generator.painted) {
            // Shared: the overworld's only.
            SurfaceBlocks.useLithosphereShores(Services.platform().modVersion("lithosphere") != null, generator.seaLevel);
        }
        SeedRenderer.LOGGER.info("Seed Renderer samples {} on {}-block cells, sea level {}{}",
                basis.dimension().m_135782_(), generator.sampler.cellWidth(), generator.seaLevel,
                DimensionBiomes.hasModdedBiomes(generator.biomeSource)
                        ? "; modded biomes are painted from their own features" : "");
        return generator;
    }

    /** The top of the ground at (x, z) as a full-detail column gets it. */
    public int probeSurfaceHeight(int x, int z) {
        return sampler.surfaceHeight(x, z, FastDistantTerrain.qualityFor(), 1);
    }

    @Override
    public byte getSmallestDataDetailLevel() {
        return 0;
    }

    @Override
    public byte getLargestDataDetailLevel() {
        return LARGEST_DETAIL;
    }

    @Override
    public EDhApiWorldGeneratorReturnType getReturnType() {
        return EDhApiWorldGeneratorReturnType.API_DATA_SOURCES;
    }

    /**
     * Fills the section whose first chunk is (chunkPosMinX, chunkPosMinZ): column (i, j) stands at
     * that chunk's first block plus (i, j) times 2^detailLevel blocks.
     */
    @Override
    public CompletableFuture<Void> generateLod(int chunkPosMinX, int chunkPosMinZ, int lodPosX, int lodPosZ,
            byte detailLevel, IDhApiFullDataSource pooledFullDataSource, EDhApiDistantGeneratorMode generatorMode,
            ExecutorService worldGeneratorThreadPool, Consumer<IDhApiFullDataSource> resultConsumer) {
        if (closed) {
            return CompletableFuture.failedFuture(new CancellationException("Seed Renderer's generator is closed"));
        }
        inFlight.incrementAndGet();
        try {
            return CompletableFuture.runAsync(() -> {
                fill(chunkPosMinX << 4, chunkPosMinZ << 4, detailLevel, pooledFullDataSource);
                resultConsumer.accept(pooledFullDataSource);
            }, worldGeneratorThreadPool).whenComplete((done, failed) -> inFlight.decrementAndGet());
        } catch (RuntimeException refused) {
            // The pool turned the task away; it never ran, so it is no longer in flight.
            inFlight.decrementAndGet();
            throw refused;
        }
    }

    /** Busy while as many sections are in flight as the limits allow. */
    @Override
    public boolean isBusy() {
        return inFlight.get() >= ThroughputLimits.IN_FLIGHT;
    }

    /** Takes no new work; sections already started finish. */
    @Override
    public void close() {
        closed = true;
    }

    private void fill(int minX, int minZ, byte detail, IDhApiFullDataSource target) {
        int width = 1 << detail;
        SampleQuality quality = FastDistantTerrain.qualityFor();
        // Both caches are this call's own, so no thread shares them.
        DimensionBiomes biomes = new DimensionBiomes(biomeSource, basis.randomState().m_224579_());
        Map<Holder<Biome>, SurfaceBlocks.Surface> surfaces = new IdentityHashMap<>();
        int across = target.getWidthInDataColumns();
        for (int i = 0; i < across; i++) {
            for (int j = 0; j < across; j++) {
                int x = minX + i * width;
                int z = minZ + j * width;
                Holder<Biome> biome = biomes.at(x, z);
                SurfaceBlocks.Surface paint = surfaces.computeIfAbsent(biome, this::surfaceOf);
                target.setApiDataPointColumn(i, j, column(x, z, detail,
                        sampler.surfaceHeight(x, z, quality, width), biome, paint));
            }
        }
    }

    private SurfaceBlocks.Surface surfaceOf(Holder<Biome> biome) {
        synchronized (palette) {
            return palette.surfaceFor(biome);
        }
    }

    /** One column's runs, bottom to top. */
    private List<DhApiTerrainDataPoint> column(int x, int z, byte detail, int ground, Holder<Biome> biome,
            SurfaceBlocks.Surface paint) {
        IDhApiBiomeWrapper biomeWrapper = biomeWrappers.computeIfAbsent(biome,
                holder -> DhApi.Delayed.wrapperFactory.getBiomeWrapper(new Object[]{holder}, level));
        List<DhApiTerrainDataPoint> points = new ArrayList<>();
        int top = Math.max(ground + 1, minY);
        if (ground >= minY && !painted) {
            // The dimension's own stone up to its top.
            add(points, detail, 15, minY, ground + 1, stone, biomeWrapper);
        } else if (ground >= minY) {
            boolean banded = paint.bandedAt(ground);
            int depth = banded ? BAND_DEPTH : FILLER_DEPTH;
            int fillerFrom = Math.max(minY, ground - depth);
            add(points, detail, 0, minY, fillerFrom, stone, biomeWrapper);
            if (banded) {
                // One run per stripe, from the bottom of the banded depth up.
                for (int y = fillerFrom; y < ground; ) {
                    int from = y;
                    BlockState stripe = band(y);
                    while (y < ground && band(y) == stripe) y++;
                    add(points, detail, 0, from, y, stripe, biomeWrapper);
                }
            } else {
                add(points, detail, 0, fillerFrom, ground, paint.fillerAt(ground), biomeWrapper);
            }
            BlockState surface = banded ? band(ground) : paint.surfaceAt(ground);
            if (paint.rule() != null) {
                surface = paint.rule().top(ground, seaLevel, surface);
            }
            int waterDepth = seaLevel - 1 - ground;
            add(points, detail, waterDepth > 0 && !fluid.m_60795_() ? Math.max(0, 15 - waterDepth) : 15,
                    ground, ground + 1, surface, biomeWrapper);
        }
        if (top < seaLevel && !fluid.m_60795_()) {
            add(points, detail, 15, top, seaLevel, fluid, biomeWrapper);
            top = seaLevel;
        }
        if (painted) {
            features(x, z, ground, detail, biome, paint, biomeWrapper, points);
        }
        if (!points.isEmpty()) {
            DhApiTerrainDataPoint last = points.get(points.size() - 1);
            top = Math.max(top, last.topYBlockPos);
            Object on = ((BlockState) last.blockStateWrapper.getWrappedMcObject()).m_60734_();
            if (painted && paint.snowCapped() && top > seaLevel && on != Blocks.f_50126_ && on != Blocks.f_50354_
                    && on != Blocks.f_50568_) {
                // Snow on a cold top (ground or crown, not ice) above the sea.
                add(points, detail, 15, top, top + 1, SNOW_LAYER, biomeWrapper);
                top++;
            }
        }
        add(points, detail, 15, top, maxY, AIR, biomeWrapper);
        return points;
    }

    /**
     * What stands on column (x, z), each behind its switch: kelp, bergs and ice (Water features),
     * villages, outposts and temples (Structures), trees (Trees). Water is laid back around them.
     */
    private void features(int x, int z, int ground, byte detail, Holder<Biome> biome, SurfaceBlocks.Surface paint,
            IDhApiBiomeWrapper biomeWrapper, List<DhApiTerrainDataPoint> points) {
        SeedGenConfig config = SeedGenConfig.get();
        long seed = basis.seed();
        // Berg sites are worked out per section of 64 columns.
        int depth = seaLevel - 1 - ground, span = 64 << detail;
        boolean wet = depth > 0 && !fluid.m_60795_(), water = wet && config.waterFeatures;
        if (wet && !points.isEmpty() && points.get(points.size() - 1).bottomYBlockPos > ground) {
            points.remove(points.size() - 1);
        }
        if (water) {
            if (!waterRead) readWater();
            put(points, detail, ground + 1, ground + 1 + TreeCover.kelp(seed, x, z, paint.kelpMaxHeight(), depth),
                    Blocks.f_50576_.m_49966_(), biomeWrapper);
        }
        FeatureSites.Sites sites = water && bergSites != null
                ? bergSites.in(sampler, Math.floorDiv(x, span) * span, Math.floorDiv(z, span) * span, span) : null;
        TreeCover.Canopy canopy = new TreeCover.Canopy();
        if (TreeCover.sample(seed, x, z, ground, paint.trees(), null, canopy, sites != null) && canopy.species.inWater()) {
            // Bergs float.
            canopy.leafBottom += seaLevel - ground;
            canopy.leafTop += seaLevel - ground;
        }
        if (sites != null) {
            TreeCover.coverFromSites(seed, x, z, sites, null, seaLevel, canopy);
        }
        boolean berg = water && canopy.present && canopy.species.inWater();
        FrozenOceanIce.Column ice = new FrozenOceanIce.Column();
        if (water && seaIce != null && FrozenOceanIce.carriesIce(biome)) {
            seaIce.at(x, z, ground, ground, biome, new BlockPos.MutableBlockPos(), ice);
        }
        if (!ice.isEmpty() && (!berg || ice.top > canopy.leafTop)) {
            put(points, detail, ice.bottom, ice.top + 1, ice.block, biomeWrapper);
        } else if (berg) {
            put(points, detail, canopy.leafBottom, canopy.leafTop + 1, canopy.species.crown.m_49966_(), biomeWrapper);
        } else if (config.structures && depth <= 0 && structure(x, z, ground, seed, detail, biomeWrapper, points)) {
            return;
        } else if (config.trees && canopy.present && !canopy.species.inWater() && depth <= paint.maxFeatureWaterDepth()
                && ground >= paint.minTreeY()) {
            if (canopy.trunk) {
                put(points, detail, canopy.base + 1, canopy.leafBottom, canopy.species.trunk.m_49966_(), biomeWrapper);
            }
            if (canopy.species.crown != null) {
                put(points, detail, canopy.leafBottom, canopy.leafTop + 1, canopy.species.crown.m_49966_(), biomeWrapper);
            }
        } else if (water && (TreeCover.frozen(seed, x, z, paint.frozenChance()) || (sites != null
                ? TreeCover.nearIcebergSite(seed, x, z, paint.trees(), sites) : TreeCover.nearIceberg(seed, x, z, paint.trees())))) {
            put(points, detail, seaLevel - 1, seaLevel, Blocks.f_50126_.m_49966_(), biomeWrapper);
        }
        if (wet) {
            put(points, detail, seaLevel, seaLevel, fluid, biomeWrapper);
        }
    }

    /** Draws the structure sited on this chunk if it is carried, its biome fits and it covers (x, z). */
    private boolean structure(int x, int z, int ground, long seed, byte detail, IDhApiBiomeWrapper biomeWrapper,
            List<DhApiTerrainDataPoint> points) {
        int chunkX = x >> 4, chunkZ = z >> 4, centreX = (chunkX << 4) + 8, centreZ = (chunkZ << 4) + 8;
        for (Structures.Set set : Structures.Set.values()) {
            int spacing = set.spacing, rise = set.rise(x - centreX, z - centreZ);
            long site = Structures.siteInRegion(seed, set, Math.floorDiv(chunkX, spacing), Math.floorDiv(chunkZ, spacing));
            if (rise == 0 || Structures.chunkX(site) != chunkX || Structures.chunkZ(site) != chunkZ
                    || !Structures.carriesStructure(seed, set, chunkX, chunkZ)) {
                continue;
            }
            int floor = sampler.surfaceHeight(centreX, centreZ, SampleQuality.STANDARD);
            if (floor >= seaLevel - 1 && ground <= floor + rise && set.fits(sampler.biome(centreX, seaLevel, centreZ))) {
                put(points, detail, Math.min(ground, floor) + 1, floor + 1 + rise, set.block.m_49966_(), biomeWrapper);
                return true;
            }
        }
        return false;
    }

    /** Reads the berg sites and the world's sea ice, once. */
    private synchronized void readWater() {
        if (!waterRead) {
            bergSites = FeatureSites.forLevel(basis.generator(), null, basis.seed(), minY, maxY - minY, seaLevel);
            seaIce = FrozenOceanIce.read(basis.randomState(),
                    ((NoiseBasedChunkGenerator) basis.generator()).m_224341_().m_203334_(), basis.seed());
            waterRead = true;
        }
    }

    /** Adds the run [bottom, top) on the column, fluid (to sea level) and air filling a gap. */
    private void put(List<DhApiTerrainDataPoint> points, byte detail, int bottom, int top, BlockState state,
            IDhApiBiomeWrapper biomeWrapper) {
        int at = points.isEmpty() ? minY : points.get(points.size() - 1).topYBlockPos;
        if (at < bottom) {
            int water = fluid.m_60795_() ? at : Math.max(at, Math.min(bottom, seaLevel));
            add(points, detail, 15, at, water, fluid, biomeWrapper);
            add(points, detail, 15, water, bottom, AIR, biomeWrapper);
            at = bottom;
        }
        add(points, detail, Math.max(0, 15 - Math.max(0, seaLevel - top)), at, top, state, biomeWrapper);
    }

    /** Adds the run [bottom, top) of one block, lit by the sky as given; terrain gives no light. */
    private void add(List<DhApiTerrainDataPoint> points, byte detail, int sky, int bottom, int top, BlockState state,
            IDhApiBiomeWrapper biomeWrapper) {
        if (top <= bottom) {
            return;
        }
        IDhApiBlockStateWrapper wrapped = stateWrappers.computeIfAbsent(state,
                block -> DhApi.Delayed.wrapperFactory.getBlockStateWrapper(new Object[]{block}, level));
        points.add(DhApiTerrainDataPoint.create(detail, 0, sky, bottom, top, wrapped, biomeWrapper));
    }

    private BlockState band(int y) {
        return bands[Math.floorMod(y, BAND_CYCLE)];
    }

    /** Plain terracotta broken by runs of one to three coloured stripes, laid out by the seed. */
    private static BlockState[] bands(long seed) {
        BlockState[] bands = new BlockState[BAND_CYCLE];
        Arrays.fill(bands, TERRACOTTA);
        Random random = new Random(seed);
        for (int y = random.nextInt(4); y < BAND_CYCLE; y += 1 + random.nextInt(4)) {
            BlockState stripe = STRIPES[random.nextInt(STRIPES.length)];
            for (int run = 1 + random.nextInt(3); run > 0 && y < BAND_CYCLE; run--) {
                bands[y++] = stripe;
            }
        }
        return bands;
    }
}
