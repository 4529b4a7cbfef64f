/*
 * Resolves each biome holder into a Surface record that gives the top block, the filler beneath
 * it, the tree rule and any water features, and caches the answer per holder. surfaceFor checks
 * the cache and otherwise calls resolve. resolve starts from resolveBase's fixed chain of id and
 * tag checks, then lets BiomeTrees replace the trees and BiomeSurfaces attach a ground rule. After
 * that, non-vanilla biomes pick up water features, and cold biomes with trees gain snow caps.
 * Surface is immutable: every with-method returns a new copy, and height-dependent paint is looked
 * up through its elevation bands. The shore settings are static and shared, so a change reaches
 * only biomes resolved after it.
 */
package mobius.seedrenderer.dh;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The painted blocks of the surface: what a biome lays on top, what lies beneath, and the trees it grows on it.
 * <p>A biome is matched by id and by tag, then refined by {@link BiomeTrees} and {@link BiomeSurfaces}; the answer is cached per biome.
 */
public final class SurfaceBlocks {

    /**
     * Each with-method copies every component and replaces one, so the order of calls matters only
     * where two touch the same component. For example, withTrees resets minTreeY to
     * NO_HEIGHT_GATE, so a treesAbove gate set before it is lost.
     */
    public record Surface(
            BlockState surface,
            BlockState filler,
            TreeCover.Rule trees,
            boolean snowCapped,
            boolean banded,
            int minTreeY,
            int maxFeatureWaterDepth,
            float frozenChance,
            Surface.Band[] elevationBands,
            int kelpMaxHeight,
            BiomeSurfaces.Rule rule) {
        /** A height gate that cannot shut a biome's trees out: the lowest level there is. */
        public static final int NO_HEIGHT_GATE = Integer.MIN_VALUE;

        /** Surface paint that takes over within a range of heights, both ends included. */
        public record Band(int minY, int maxY, BlockState surface, BlockState filler, boolean banded) {
            /**
             * Inclusive at both ends: a band from Integer.MIN_VALUE to 75 covers y = 75, and one
             * starting at 105 covers 105. Open-ended bands use MIN_VALUE or MAX_VALUE instead of a
             * separate flag.
             */
            boolean covers(int y) {
                return y >= minY && y <= maxY;
            }
        }

        /**
         * A shared zero-length array, so bandAt iterates nothing and every lookup falls back to
         * the record's own blocks.
         */
        private static final Band[] NO_BANDS = new Band[0];

        /** A plain surface: no snow caps, bands, height gate, water features, ice, kelp or rule. */
        public Surface(BlockState surface, BlockState filler, TreeCover.Rule trees) {
            // Zero water depth, zero ice chance and zero kelp height mean none. withWater relies
            // on kelpMaxHeight being 0 to tell that kelp is still unset.
            this(surface, filler, trees, false, false,
                    NO_HEIGHT_GATE, 0, 0.0f, NO_BANDS, 0, null);
        }

        /**
         * Leaves surface and filler untouched; resolve applies this last, for cold biomes that end
         * up with trees.
         */
        public Surface withSnowCaps() {
            return new Surface(surface, filler, trees, true, banded,
                    minTreeY, maxFeatureWaterDepth, frozenChance, elevationBands, kelpMaxHeight, rule);
        }

        /**
         * Sets the flag for every height, but bandedAt lets a covering band override it with the
         * band's own flag.
         */
        public Surface withBands() {
            return new Surface(surface, filler, trees, snowCapped, true,
                    minTreeY, maxFeatureWaterDepth, frozenChance, elevationBands, kelpMaxHeight, rule);
        }

        /** Only the trees from {@code minY} up. */
        public Surface treesAbove(int minY) {
            return new Surface(surface, filler, trees, snowCapped, banded,
                    minY, maxFeatureWaterDepth, frozenChance, elevationBands, kelpMaxHeight, rule);
        }

        /** Lets features stand under up to {@code depth} blocks of water. */
        public Surface withFeaturesInWater(int depth) {
            return new Surface(surface, filler, trees, snowCapped, banded,
                    minTreeY, depth, frozenChance, elevationBands, kelpMaxHeight, rule);
        }

        /** Ice over the water surface, with the given chance. */
        public Surface withFrozenSurface(float chance) {
            return new Surface(surface, filler, trees, snowCapped, banded,
                    minTreeY, maxFeatureWaterDepth, chance, elevationBands, kelpMaxHeight, rule);
        }

        /** Kelp up to {@code maxHeight} blocks tall. */
        public Surface withKelp(int maxHeight) {
            return new Surface(surface, filler, trees, snowCapped, banded,
                    minTreeY, maxFeatureWaterDepth, frozenChance, elevationBands, maxHeight, rule);
        }

        /**
         * Replaces any earlier bands rather than adding to them. Bands are searched in array order
         * and the first covering one wins, so where two overlap, the earlier one decides.
         */
        public Surface withElevationBands(Band... bands) {
            return new Surface(surface, filler, trees, snowCapped, banded,
                    minTreeY, maxFeatureWaterDepth, frozenChance, bands, kelpMaxHeight, rule);
        }

        /** The same surface under different trees, with the height gate lifted. */
        public Surface withTrees(TreeCover.Rule grown) {
            return new Surface(surface, filler, grown, snowCapped, banded,
                    NO_HEIGHT_GATE, maxFeatureWaterDepth, frozenChance, elevationBands, kelpMaxHeight, rule);
        }

        /** The judgement from {@link BiomeSurfaces} that reads the ground rather than the biome. */
        public Surface withRule(BiomeSurfaces.Rule biomeRule) {
            return new Surface(surface, filler, trees, snowCapped, banded,
                    minTreeY, maxFeatureWaterDepth, frozenChance, elevationBands, kelpMaxHeight, biomeRule);
        }

        /** The surface paint at a height, or the ground's own when no band reaches it. */
        public BlockState surfaceAt(int y) {
            // surfaceAt, fillerAt and bandedAt each search the bands on their own. For the wooded
            // terracotta surface, y = 70 gives RED_SAND, y = 80 falls in no band and gives
            // TERRACOTTA, and y = 110 gives GRASS.
            Band band = bandAt(y);
            return band != null ? band.surface() : surface;
        }

        /** The filler at a height, or the ground's own when no band reaches it. */
        public BlockState fillerAt(int y) {
            Band band = bandAt(y);
            return band != null ? band.filler() : filler;
        }

        /**
         * Inside a band, the band's flag wins: on the banded terracotta surfaces, y = 60 lies in
         * the red sand band, whose flag is false, so it is not banded.
         */
        public boolean bandedAt(int y) {
            Band band = bandAt(y);
            return band != null ? band.banded() : banded;
        }

        /**
         * A linear scan that returns the first band covering y, or null when none does. Surfaces
         * built here carry at most two bands.
         */
        private Band bandAt(int y) {
            for (Band band : elevationBands) {
                if (band.covers(y)) {
                    return band;
                }
            }
            return null;
        }
    }

    /**
     * Default block states, taken once and shared by every Surface built here.
     */
    private static final BlockState GRASS = state(Blocks.f_50440_);
    private static final BlockState DIRT = state(Blocks.f_50493_);
    private static final BlockState SAND = state(Blocks.f_49992_);
    private static final BlockState SANDSTONE = state(Blocks.f_50062_);
    private static final BlockState TERRACOTTA = state(Blocks.f_50352_);
    private static final BlockState SNOW = state(Blocks.f_50127_);
    private static final BlockState STONE = state(Blocks.f_50069_);
    private static final BlockState GRAVEL = state(Blocks.f_49994_);
    private static final BlockState MYCELIUM = state(Blocks.f_50195_);
    private static final BlockState PODZOL = state(Blocks.f_50599_);
    private static final BlockState MUD = state(Blocks.f_220864_);
    private static final BlockState PACKED_ICE = state(Blocks.f_50354_);
    private static final BlockState RED_SAND = state(Blocks.f_49993_);
    private static final BlockState RED_SANDSTONE = state(Blocks.f_50394_);
    private static final BlockState COARSE_DIRT = state(Blocks.f_50546_);

    /** Whether shores lie on the world's own rock, and the sea level up to which their sand reaches.
     * <p>Set by {@link #useLithosphereShores} and read by other threads, so volatile.
     */
    private static volatile boolean lithosphereShores;
    /**
     * Used until useLithosphereShores is first called. The flag starts false, so until then shores
     * are plain stone.
     */
    private static volatile int lithosphereShoreTop = 63;

    /**
     * Whether shores are drawn as stone with a band of sand and sandstone from {@link #LITHOSPHERE_SHORE_FLOOR} up to the sea level.
     *
     * @param seaLevel the top of the sand band.
     */
    public static void useLithosphereShores(boolean present, int seaLevel) {
        // Only biomes resolved after this call see the new values; surfaces already in a cache
        // keep the shore they were built with.
        lithosphereShores = present;
        lithosphereShoreTop = seaLevel;
    }

    /** The lowest height of the sand band on a lithosphere shore. */
    private static final int LITHOSPHERE_SHORE_FLOOR = 11;

    /** The highest height of red sand in the badlands. */
    private static final int BADLANDS_RED_SAND_TOP = 75;

    /** The height from which wooded badlands wear grass. */
    private static final int WOODED_BADLANDS_GRASS_BASE = 105;

    /** Below this temperature a biome no table entry matched is covered in snow. */
    private static final float SNOW_TEMPERATURE = 0.05f;

    /** Below this temperature a surface with trees gets snow caps, and frozen water freezes over. */
    private static final float SNOW_CAP_TEMPERATURE = 0.15f;

    /** The water depth that swamp features may stand under. */
    private static final int SHALLOW_FEATURE_DEPTH = 3;

    /** The water depth that icebergs may stand under. */
    private static final int DEEP_WATER_FEATURE_DEPTH = 64;

    /** The chance of ice over frozen water. */
    private static final float FROZEN_ICE_COVER = 0.55f;

    /** The lowest height of trees in wooded badlands. */
    private static final int WOODED_BADLANDS_TREE_LINE = 100;

    /** The height from which river banks wear grass. */
    private static final int RIVER_BANK_BASE = 63;

    /**
     * Each tree rule takes a number, its species and a weight array paired with the species index
     * by index; single takes one species and no weights.
     */
    private static final TreeCover.Rule OAK_BIRCH_FOREST = TreeCover.Rule.of(8.0,
            new TreeSpecies[]{ TreeSpecies.OAK, TreeSpecies.BIRCH }, new double[]{ 3.0, 1.0 });
    private static final TreeCover.Rule BIRCH_FOREST = TreeCover.Rule.single(10.0, TreeSpecies.BIRCH);
    private static final TreeCover.Rule DARK_FOREST = TreeCover.Rule.of(16.0,
            new TreeSpecies[]{ TreeSpecies.DARK_OAK, TreeSpecies.OAK, TreeSpecies.RED_MUSHROOM, TreeSpecies.BROWN_MUSHROOM },
            new double[]{ 10.0, 5.0, 1.0, 1.0 });
    /**
     * Also the rule for any biome that resolveBase does not recognise and that is not below
     * SNOW_TEMPERATURE.
     */
    private static final TreeCover.Rule PLAINS = TreeCover.Rule.single(0.03, TreeSpecies.OAK);
    private static final TreeCover.Rule TAIGA = TreeCover.Rule.single(10.0, TreeSpecies.SPRUCE);
    private static final TreeCover.Rule OLD_GROWTH_TAIGA = TreeCover.Rule.of(13.0,
            new TreeSpecies[]{ TreeSpecies.SPRUCE, TreeSpecies.MEGA_SPRUCE }, new double[]{ 2.0, 1.0 });
    /**
     * Used both by the table's kelp branches and by withWater for non-vanilla biomes that
     * BiomeTrees marks as having kelp.
     */
    private static final int KELP_MAX_HEIGHT = 22;
    private static final TreeCover.Rule SAVANNA = TreeCover.Rule.of(1.1,
            new TreeSpecies[]{ TreeSpecies.ACACIA, TreeSpecies.OAK }, new double[]{ 4.0, 1.0 });
    private static final TreeCover.Rule JUNGLE = TreeCover.Rule.of(50.0,
            new TreeSpecies[]{ TreeSpecies.JUNGLE, TreeSpecies.MEGA_JUNGLE, TreeSpecies.JUNGLE_BUSH },
            new double[]{ 8.0, 1.0, 4.0 });
    private static final TreeCover.Rule BAMBOO_JUNGLE = TreeCover.Rule.of(90.0,
            new TreeSpecies[]{ TreeSpecies.BAMBOO, TreeSpecies.JUNGLE, TreeSpecies.MEGA_JUNGLE },
            new double[]{ 10.0, 2.0, 1.0 });
    private static final TreeCover.Rule SPARSE_JUNGLE = TreeCover.Rule.of(2.2,
            new TreeSpecies[]{ TreeSpecies.JUNGLE, TreeSpecies.JUNGLE_BUSH }, new double[]{ 2.0, 1.0 });
    private static final TreeCover.Rule DESERT_CACTUS = TreeCover.Rule.single(0.5, TreeSpecies.CACTUS);
    private static final TreeCover.Rule BADLANDS_CACTUS = TreeCover.Rule.single(0.22, TreeSpecies.CACTUS);
    private static final TreeCover.Rule WOODED_BADLANDS = TreeCover.Rule.single(2.5, TreeSpecies.OAK);
    private static final TreeCover.Rule CHERRY = TreeCover.Rule.single(3.5, TreeSpecies.CHERRY);
    private static final TreeCover.Rule MANGROVE = TreeCover.Rule.single(25.0, TreeSpecies.MANGROVE);
    private static final TreeCover.Rule SWAMP = TreeCover.Rule.single(2.2, TreeSpecies.SWAMP_OAK);
    private static final TreeCover.Rule WINDSWEPT_FOREST = TreeCover.Rule.single(2.5, TreeSpecies.SPRUCE);
    private static final TreeCover.Rule WINDSWEPT_HILLS = TreeCover.Rule.of(2.0,
            new TreeSpecies[]{ TreeSpecies.SPRUCE, TreeSpecies.OAK }, new double[]{ 3.0, 1.0 });
    private static final TreeCover.Rule ICE_SPIKES = TreeCover.Rule.single(2.5, TreeSpecies.ICE_SPIKE);
    /**
     * Both iceberg rules are paired in resolveBase with
     * withFeaturesInWater(DEEP_WATER_FEATURE_DEPTH), so the bergs may stand under up to 64 blocks
     * of water.
     */
    private static final TreeCover.Rule ICEBERGS = TreeCover.Rule.single(0.35, TreeSpecies.ICEBERG);
    private static final TreeCover.Rule DEEP_ICEBERGS = TreeCover.Rule.of(0.2,
            new TreeSpecies[]{ TreeSpecies.ICEBERG, TreeSpecies.BLUE_ICEBERG }, new double[]{ 3.0, 1.0 });
    private static final TreeCover.Rule MUSHROOM_FIELDS =
            TreeCover.Rule.of(2.0, new TreeSpecies[]{ TreeSpecies.ISLAND_RED_MUSHROOM, TreeSpecies.BROWN_MUSHROOM },
                    new double[]{ 1.0, 1.0 });

    /**
     * Keyed by holder reference identity rather than by biome key, so two distinct holder objects
     * for one biome are resolved separately. Entries are never removed.
     */
    private final Reference2ObjectMap<Holder<Biome>, Surface> cache = new Reference2ObjectOpenHashMap<>();

    /**
     * resolve always returns a Surface and null is never stored, so a null from get always means a
     * miss.
     */
    public Surface surfaceFor(Holder<Biome> biome) {
        Surface cached = cache.get(biome);
        if (cached != null) {
            return cached;
        }
        final Surface resolved = resolve(biome);
        cache.put(biome, resolved);
        return resolved;
    }

    private static Surface resolve(Holder<Biome> biome) {
        Surface base = resolveBase(biome);
        // For a vanilla biome, BiomeTrees replaces the table's trees only when it gives a rule.
        // For any other namespace its answer is taken even when null, which strips the table's
        // trees. withTrees also lifts the height gate, so the wooded terracotta biome covered by
        // BiomeTrees loses its tree line at 100.
        if (BiomeTrees.covers(biome)) {
            final TreeCover.Rule grown = BiomeTrees.ruleFor(biome);
            if (grown != null || !vanilla(biome)) {
                base = base.withTrees(grown);
            }
        }
        // The ground rule is only attached: surface, filler and trees stay as they were.
        if (BiomeSurfaces.covers(biome)) {
            base = base.withRule(BiomeSurfaces.ruleFor(biome));
        }
        // Vanilla biomes get their water features from the table branches, so only biomes from
        // other namespaces consult BiomeTrees.waterFor.
        if (!vanilla(biome)) {
            base = withWater(base, biome, BiomeTrees.waterFor(biome));
        }
        // A surface with trees in a cold biome wears snow caps, whichever table gave it its trees.
        if (base.trees() != null && biome.m_203334_().m_47554_() < SNOW_CAP_TEMPERATURE) {
            // Applied last so that it sees trees from either source. A TAIGA-treed biome at 0.1
            // gets caps; one at 0.2 does not.
            base = base.withSnowCaps();
        }
        return base;
    }

    /**
     * Whether the biome lies in the minecraft namespace; a biome without a key counts as vanilla.
     */
    private static boolean vanilla(Holder<Biome> biome) {
        // A biome with no key is treated like a vanilla one, so it keeps the table's trees
        // whenever BiomeTrees gives a null rule.
        return biome.m_203543_().map(key -> "minecraft".equals(key.m_135782_().m_135827_())).orElse(true);
    }

    /** The water features a non-vanilla biome takes from {@link BiomeTrees}: icebergs, ice over the water in a cold biome, and kelp where none is set yet. */
    private static Surface withWater(Surface base, Holder<Biome> biome, BiomeTrees.Water water) {
        // With none of the flags set, the surface comes back unchanged.
        if (!water.any()) {
            return base;
        }
        if (water.bergs()) {
            base = base.withFeaturesInWater(DEEP_WATER_FEATURE_DEPTH);
        }
        // Ice needs both the flag and a biome below SNOW_CAP_TEMPERATURE, so a warm biome flagged
        // frozenTop gets no ice.
        if (water.frozenTop() && biome.m_203334_().m_47554_() < SNOW_CAP_TEMPERATURE) {
            base = base.withFrozenSurface(FROZEN_ICE_COVER);
        }
        // A kelp height the table already set is kept; only 0 counts as unset.
        if (water.kelp() && base.kelpMaxHeight() == 0) {
            base = base.withKelp(KELP_MAX_HEIGHT);
        }
        return base;
    }

    /** The surface block the table gives a biome, before trees and rules are applied. */
    static BlockState tableTop(Holder<Biome> biome) {
        // Builds a whole base Surface and keeps only its top block. Nothing here is cached, so
        // every call runs the full chain.
        return resolveBase(biome).surface();
    }

    /**
     * Checks run top to bottom and the first match wins, so a biome caught by an earlier id check
     * never reaches a broader tag below it. For example, the branches giving BAMBOO_JUNGLE and
     * SPARSE_JUNGLE come before the tag giving JUNGLE. A biome that matches nothing falls through
     * to the temperature test at the end.
     */
    private static Surface resolveBase(Holder<Biome> biome) {
        if (biome.m_203565_(Biomes.f_48203_)) {
            return new Surface(SAND, SANDSTONE, DESERT_CACTUS);
        }
        if (biome.m_203565_(Biomes.f_186753_)) {
            // Banded terracotta, with red sand low down and grass high up; trees only from the tree line up.
            return new Surface(TERRACOTTA, TERRACOTTA, WOODED_BADLANDS)
                    .withBands()
                    .treesAbove(WOODED_BADLANDS_TREE_LINE)
                    .withElevationBands(
                            new Surface.Band(Integer.MIN_VALUE, BADLANDS_RED_SAND_TOP, RED_SAND, RED_SANDSTONE, false),
                            new Surface.Band(WOODED_BADLANDS_GRASS_BASE, Integer.MAX_VALUE, GRASS, COARSE_DIRT, false));
        }
        if (biome.m_203565_(Biomes.f_48159_) || biome.m_203565_(Biomes.f_48194_) || biome.m_203656_(BiomeTags.f_207607_)) {
            // Banded terracotta, with red sand low down.
            return new Surface(TERRACOTTA, TERRACOTTA, BADLANDS_CACTUS).withBands()
                    .withElevationBands(
                            new Surface.Band(Integer.MIN_VALUE, BADLANDS_RED_SAND_TOP, RED_SAND, RED_SANDSTONE, false));
        }
        // No trees, so resolve adds no snow caps here unless BiomeTrees supplies a rule.
        if (biome.m_203565_(Biomes.f_186758_)) {
            return new Surface(SNOW, STONE, null);
        }
        if (biome.m_203565_(Biomes.f_186760_)) {
            // On the world's own rock the shore is stone, with sand only between the shore floor and sea level.
            return lithosphereShores
                    ? new Surface(STONE, STONE, null)
                            .withElevationBands(new Surface.Band(LITHOSPHERE_SHORE_FLOOR, lithosphereShoreTop, SAND, SANDSTONE, false))
                    : new Surface(STONE, STONE, null);
        }
        // The same plain stone as a non-lithosphere shore, but never affected by
        // useLithosphereShores.
        if (biome.m_203565_(Biomes.f_186759_)) {
            return new Surface(STONE, STONE, null);
        }
        if (biome.m_203565_(Biomes.f_48182_)) {
            // Packed ice under snow. ICE_SPIKES is a tree rule, so in a cold biome resolve also
            // gives this surface snow caps.
            return new Surface(SNOW, PACKED_ICE, ICE_SPIKES);
        }
        if (biome.m_203565_(Biomes.f_186756_)) {
            return new Surface(SNOW, STONE, null);
        }
        if (biome.m_203565_(Biomes.f_186757_)) {
            return new Surface(SNOW, PACKED_ICE, null);
        }
        if (biome.m_203565_(Biomes.f_48215_)) {
            return new Surface(MYCELIUM, DIRT, MUSHROOM_FIELDS);
        }
        // A tag check placed after the snowy, ice and mushroom ids, so any of those biomes that
        // also carries the tag keeps its own paint.
        if (biome.m_203656_(BiomeTags.f_207604_)) {
            return new Surface(SAND, SANDSTONE, null);
        }
        // Both iceberg branches let features stand under 64 blocks of water; only the next one
        // also freezes the surface, with chance 0.55.
        if (biome.m_203565_(Biomes.f_48172_)) {
            return new Surface(GRAVEL, STONE, DEEP_ICEBERGS).withFeaturesInWater(DEEP_WATER_FEATURE_DEPTH);
        }
        if (biome.m_203565_(Biomes.f_48211_)) {
            return new Surface(GRAVEL, STONE, ICEBERGS)
                    .withFeaturesInWater(DEEP_WATER_FEATURE_DEPTH).withFrozenSurface(FROZEN_ICE_COVER);
        }
        // A chance of 1.0 ices over the whole water surface; there are no trees.
        if (biome.m_203565_(Biomes.f_48212_)) {
            return new Surface(GRAVEL, STONE, null).withFrozenSurface(1.0f);
        }
        if (biome.m_203565_(Biomes.f_48166_)) {
            return new Surface(SAND, SANDSTONE, null);
        }
        if (biome.m_203565_(Biomes.f_48167_) || biome.m_203565_(Biomes.f_48170_)) {
            // Sand-floored water that grows kelp up to 22 blocks tall.
            return new Surface(SAND, SANDSTONE, null).withKelp(KELP_MAX_HEIGHT);
        }
        // With RIVER_BANK_BASE at 63, y = 62 keeps gravel over stone, while y = 63 and above wear
        // grass over dirt.
        if (biome.m_203656_(BiomeTags.f_207605_)) {
            // A gravel bed, with grass on the banks above it.
            return new Surface(GRAVEL, STONE, null)
                    .withElevationBands(new Surface.Band(RIVER_BANK_BASE, Integer.MAX_VALUE, GRASS, DIRT, false));
        }
        if (biome.m_203656_(BiomeTags.f_207603_)) {
            return new Surface(GRAVEL, STONE, null).withKelp(KELP_MAX_HEIGHT);
        }
        if (biome.m_203565_(Biomes.f_48151_)) {
            return new Surface(GRASS, DIRT, DARK_FOREST);
        }
        if (biome.m_203565_(Biomes.f_48149_) || biome.m_203565_(Biomes.f_186762_)) {
            return new Surface(GRASS, DIRT, BIRCH_FOREST);
        }
        if (biome.m_203565_(Biomes.f_186763_) || biome.m_203565_(Biomes.f_186764_)) {
            return new Surface(PODZOL, DIRT, OLD_GROWTH_TAIGA);
        }
        // Snow over dirt with spruce. Because the trees are non-null, resolve also caps them with
        // snow when the biome is below SNOW_CAP_TEMPERATURE.
        if (biome.m_203565_(Biomes.f_48152_)) {
            return new Surface(SNOW, DIRT, TAIGA);
        }
        if (biome.m_203565_(Biomes.f_186755_)) {
            return new Surface(SNOW, DIRT, TAIGA);
        }
        if (biome.m_203656_(BiomeTags.f_207609_)) {
            return new Surface(GRASS, DIRT, TAIGA);
        }
        if (biome.m_203565_(Biomes.f_48197_)) {
            return new Surface(GRASS, DIRT, BAMBOO_JUNGLE);
        }
        if (biome.m_203565_(Biomes.f_186769_)) {
            return new Surface(GRASS, DIRT, SPARSE_JUNGLE);
        }
        if (biome.m_203656_(BiomeTags.f_207610_)) {
            return new Surface(GRASS, DIRT, JUNGLE);
        }
        if (biome.m_203565_(Biomes.f_271432_)) {
            return new Surface(GRASS, DIRT, CHERRY);
        }
        if (biome.m_203565_(Biomes.f_220595_)) {
            // Mud both on top and as filler. Features may stand under up to 3 blocks of water, as
            // in the branch after it.
            return new Surface(MUD, MUD, MANGROVE).withFeaturesInWater(SHALLOW_FEATURE_DEPTH);
        }
        if (biome.m_203565_(Biomes.f_48207_)) {
            return new Surface(GRASS, DIRT, SWAMP).withFeaturesInWater(SHALLOW_FEATURE_DEPTH);
        }
        if (biome.m_203565_(Biomes.f_186767_)) {
            return new Surface(GRASS, DIRT, WINDSWEPT_FOREST);
        }
        if (biome.m_203565_(Biomes.f_186765_) || biome.m_203565_(Biomes.f_186766_)) {
            return new Surface(GRASS, DIRT, WINDSWEPT_HILLS);
        }
        if (biome.m_203656_(BiomeTags.f_215816_)) {
            return new Surface(GRASS, DIRT, SAVANNA);
        }
        if (biome.m_203656_(BiomeTags.f_207611_)) {
            return new Surface(GRASS, DIRT, OAK_BIRCH_FOREST);
        }
        if (biome.m_203565_(Biomes.f_186754_)) {
            // Matched by id and given no trees at all, unlike the PLAINS fallback below, which has
            // sparse oak.
            return new Surface(GRASS, DIRT, null);
        }
        // No id or tag matched: judge by temperature.
        // Below 0.05, an unmatched biome is snow over dirt with no trees; at 0.8 it is grass with
        // sparse oak. At 0.1 it gets grass, but its oak still gains snow caps in resolve.
        if (biome.m_203334_().m_47554_() < SNOW_TEMPERATURE) {
            return new Surface(SNOW, DIRT, null);
        }
        return new Surface(GRASS, DIRT, PLAINS);
    }

    /**
     * Every table entry uses a default state, so block properties never vary by biome here.
     */
    private static BlockState state(Block block) {
        return block.m_49966_();
    }
}
