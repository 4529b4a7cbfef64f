/*
 * Decides, for each Distant Horizons section request, whether the client builds the terrain itself
 * from a world basis the server shared. generate is the entry point. It skips a request when there
 * is no level or when the section lies within the real-terrain square around the player. It passes
 * the rest to a per-dimension SeedRetrievalQueue from queueFor, which builds that queue under a
 * lock on QUEUES, records the DH level wrapper it was built against and counts failures until the
 * dimension is given up. tick builds the queue before the first request arrives, and forget closes
 * every queue and clears all the shared maps.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.core.dependencyInjection.SingletonInjector;
import com.seibel.distanthorizons.core.generation.tasks.DataSourceRetrievalResult;
import com.seibel.distanthorizons.core.level.DhClientLevel;
import com.seibel.distanthorizons.core.pos.DhSectionPos;
import com.seibel.distanthorizons.core.wrapperInterfaces.minecraft.IMinecraftClientWrapper;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The running client's own generation of distant terrain. */
public final class ClientTerrain {
    /**
     * One retrieval queue per dimension; entries are added, replaced or cleared only while holding
     * the lock on this map.
     */
    private static final Map<ResourceKey<Level>, SeedRetrievalQueue> QUEUES = new ConcurrentHashMap<>();
    /**
     * Dimensions for which queueFor always returns null; only forget clears this map.
     */
    private static final Map<ResourceKey<Level>, Boolean> GIVEN_UP = new ConcurrentHashMap<>();
    /**
     * Build failures counted per dimension by queueFor; cleared when a stale queue is replaced or
     * by forget.
     */
    private static final Map<ResourceKey<Level>, Integer> FAILURES = new ConcurrentHashMap<>();
    /** Failed builds of a dimension's generator after which Distant Horizons is left to download it instead. */
    private static final int GIVE_UP_AFTER = 200;
    /** The first reason we were unable to hand back any terrain — stated once, then silent, so a per-section failure cannot flood the log. */
    private static volatile String complaint;

    private ClientTerrain() {}

    /**
     * Answers a Distant Horizons section request from the shared seed. A null return leaves the
     * section to Distant Horizons.
     */
    public static CompletableFuture<DataSourceRetrievalResult> generate(long sectionPos, byte dataDetail) {
        try {
            // Without a client level there is nothing to generate for, so DH keeps the section.
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) {
                return null;
            }
            // Sections near the player are left to DH so that it can use the server's real terrain
            // there.
            if (wantedFromTheServer(sectionPos)) {
                return null;
            }
            SeedRetrievalQueue queue = queueFor(level);
            // A null queue means no basis, no DH wrapper, a given-up dimension or a failed build;
            // each case leaves the section to DH.
            return queue == null ? null : queue.submitRetrievalTask(sectionPos, dataDetail);
        } catch (RuntimeException | LinkageError unexpected) {
            // Logged only once; the section is left to Distant Horizons.
            if (complaint == null) {
                // Storing the message makes later failures silent; forget resets it so that a new
                // session can log again.
                complaint = unexpected.toString();
                SeedRenderer.LOGGER.warn("Seed Renderer could not answer a section request, so Distant Horizons will fetch it instead: {}",
                        unexpected.toString(), unexpected);
            }
            return null;
        }
    }

    /**
     * Whether real terrain is enabled and this section overlaps the square of
     * {@code realTerrainRadius} chunks around the player, so the server's own terrain is used.
     */
    private static boolean wantedFromTheServer(long sectionPos) {
        SeedGenConfig cfg = SeedGenConfig.get();
        int radius = cfg.realTerrainRadius();
        // If real terrain is disabled or the radius is zero or less, every section is generated
        // from the seed.
        if (!cfg.realTerrain || radius <= 0) return false;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        // The detail level sets the section's width in blocks, and its grid x and z times that
        // width give its minimum corner.
        byte detail = DhSectionPos.getDetailLevel(sectionPos);
        int width = DhSectionPos.getDetailLevelWidthInBlocks(detail);
        int minX = DhSectionPos.getX(sectionPos) * width;
        int minZ = DhSectionPos.getZ(sectionPos) * width;
        // The radius is in chunks and is converted to blocks at 16 per chunk.
        int reach = radius * 16;

        int px = player.m_146903_();
        int pz = player.m_146907_();
        // Overlap test of the section square [min, min+width) against the open square px±reach and
        // pz±reach. Example: radius 4 gives reach 64, so with the player at x=100 a 64-wide
        // section starting at 160 overlaps (160 < 164), but one starting at 176 does not.
        return minX < px + reach && minX + width > px - reach
                && minZ < pz + reach && minZ + width > pz - reach;
    }

    /** The level wrapper each generator was built against, compared by identity. */
    private static final Map<ResourceKey<Level>, Object> BUILT_AGAINST = new ConcurrentHashMap<>();

    /**
     * Returns this dimension's queue, building it once the server has shared a basis, or null when
     * no queue can be had right now.
     */
    private static SeedRetrievalQueue queueFor(ClientLevel level) {
        ResourceKey<Level> dimension = level.m_46472_();
        SeedRetrievalQueue existing = QUEUES.get(dimension);
        if (existing != null) {
            // The same dimension key can come with a different DH level wrapper; a queue built
            // against the old wrapper is replaced.
            Object now = currentLevelWrapper();
            // If DH's wrapper cannot be read at the moment, the existing queue is kept rather than
            // torn down.
            if (now == null || now == BUILT_AGAINST.get(dimension)) {
                return existing;
            }
            // The stale entry is removed under the lock, unless another thread has already replaced
            // it, and execution then falls through to build or return the current queue.
            synchronized (QUEUES) {
                if (QUEUES.remove(dimension, existing)) {
                    BUILT_AGAINST.remove(dimension);
                    existing.close();
                }
            }
            FAILURES.remove(dimension); // the old level's failures say nothing about this one
        }
        if (GIVEN_UP.containsKey(dimension)) {
            return null;
        }
        WorldBasis basis = SeedSharing.sharedBasis(dimension);
        if (basis == null) {
            return null; // nothing has been shared for this dimension yet
        }
        // Held while building so that concurrent callers never build two queues for one dimension.
        synchronized (QUEUES) {
            // Checked again inside the lock, because another thread may have built the queue after
            // the first lookup.
            existing = QUEUES.get(dimension);
            if (existing != null) {
                return existing;
            }
            try {
                IDhApiLevelWrapper wrapper = levelWrapperFor();
                // DH is not ready yet; this does not count as a failure, so the next call simply
                // tries again.
                if (wrapper == null) {
                    return null;
                }
                SeedWorldGenerator generator = SeedWorldGenerator.createOrNull(wrapper, basis);
                // An unreadable generator ends attempts for this dimension at once, unlike thrown
                // failures, which are retried.
                if (generator == null) {
                    SeedRenderer.LOGGER.warn("Seed Renderer cannot draw the server's {}: its generator is not one this mod reads",
                            dimension.m_135782_());
                    GIVEN_UP.put(dimension, Boolean.TRUE);
                    return null;
                }
                SeedRetrievalQueue queue = new SeedRetrievalQueue(generator, dimension.m_135782_().toString());
                // The queue and its wrapper are recorded together so that the identity check above
                // can detect a new wrapper.
                QUEUES.put(dimension, queue);
                BUILT_AGAINST.put(dimension, wrapper);
                // Registration failures are caught and logged inside bindAsDhGenerator and leave
                // the new queue in place.
                bindAsDhGenerator(generator);
                return queue;
            } catch (RuntimeException | LinkageError cannot) {
                // Logged on the first failure and when giving up.
                int failures = FAILURES.merge(dimension, 1, Integer::sum);
                if (failures == 1 || failures == GIVE_UP_AFTER) {
                    SeedRenderer.LOGGER.warn("Seed Renderer could not start drawing the server's {} ({}): {}",
                            dimension.m_135782_(), failures < GIVE_UP_AFTER ? "will keep trying"
                                    : "giving up, Distant Horizons will download it", cannot.toString(), cannot);
                }
                // Retried on later calls until the limit is reached, then left to Distant Horizons.
                if (failures >= GIVE_UP_AFTER) {
                    GIVEN_UP.put(dimension, Boolean.TRUE);
                }
                return null;
            }
        }
    }

    /** Registers the generator as Distant Horizons' world generator override for the current level. */
    private static void bindAsDhGenerator(SeedWorldGenerator generator) {
        try {
            // The wrapper is fetched again here; if DH has none at this moment, the generator is
            // not registered.
            IDhApiLevelWrapper wrapper = levelWrapperFor();
            if (wrapper == null) {
                return;
            }
            DhApi.worldGenOverrides.registerWorldGeneratorOverride(wrapper, generator);
            SeedRenderer.LOGGER.info("Seed Renderer is now Distant Horizons' generator for this server's terrain");
        } catch (RuntimeException | LinkageError refused) {
            // The seed queue still works, but DH may draw its own terrain instead.
            SeedRenderer.LOGGER.warn("Seed Renderer could not become Distant Horizons' generator here, so DH may draw its own terrain instead: {}",
                    refused.toString(), refused);
        }
    }

    /**
     * Returns currentLevelWrapper's result, typed as the API interface that override registration
     * takes.
     */
    private static IDhApiLevelWrapper levelWrapperFor() {
        return currentLevelWrapper();
    }

    private static IClientLevelWrapper currentLevelWrapper() {
        // Any runtime exception or linkage error while reaching DH becomes null, which callers
        // treat as not ready.
        try {
            IMinecraftClientWrapper client = SingletonInjector.INSTANCE.get(IMinecraftClientWrapper.class);
            return client == null ? null : client.getWrappedClientLevel();
        } catch (RuntimeException | LinkageError notYet) {
            return null; // DH not initialised yet
        }
    }

    /** True when the server has shared a world basis for the client's current dimension. */
    public static boolean drawingHere() {
        try {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            // Reports only whether a basis exists; it does not check whether a queue was built or
            // the dimension was given up.
            return level != null && SeedSharing.sharedBasis(level.m_46472_()) != null;
        } catch (RuntimeException | LinkageError notAClient) {
            return false;
        }
    }

    /**
     * True when the given DH level is the client level currently being viewed and this client
     * draws its terrain from the shared seed.
     */
    public static boolean wantsGeneration(Object dhClientLevel) {
        try {
            if (!drawingHere()) {
                return false;
            }
            // Anything that is not a DhClientLevel, including null, is refused.
            if (!(dhClientLevel instanceof DhClientLevel asking)) {
                return false;
            }
            IClientLevelWrapper here = currentLevelWrapper();
            // Compared by identity, so only the wrapper DH holds now qualifies, not an older one
            // for the same dimension.
            return here != null && asking.getClientLevelWrapper() == here;
        } catch (RuntimeException | LinkageError unanswerable) {
            return false;
        }
    }

    /** Builds the current dimension's queue once the server has shared its basis. */
    public static void tick(Minecraft client) {
        ClientLevel level = client.f_91073_;
        // The cheap checks come first, so once a queue exists or the dimension is given up, each
        // tick costs only map lookups.
        if (level == null || QUEUES.containsKey(level.m_46472_()) || GIVEN_UP.containsKey(level.m_46472_())) {
            return;
        }
        if (SeedSharing.sharedBasis(level.m_46472_()) == null) {
            return;
        }
        // The result is discarded; the point is for the queue to exist before DH asks for
        // sections.
        queueFor(level);
    }

    /** Closes every queue and drops all remembered state. */
    public static void forget() {
        // Holding the QUEUES lock keeps a queueFor build from interleaving with the clearing.
        synchronized (QUEUES) {
            for (SeedRetrievalQueue queue : QUEUES.values()) {
                queue.close();
            }
            QUEUES.clear();
            BUILT_AGAINST.clear();
            GIVEN_UP.clear();
            FAILURES.clear();
            complaint = null;
        }
    }
}
