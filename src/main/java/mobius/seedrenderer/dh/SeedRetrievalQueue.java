/*
 * Answers Distant Horizons' client section requests from a SeedWorldGenerator: each gets a fresh
 * data source filled by generateLod on this queue's daemon pool of ThroughputLimits.WORKERS
 * threads; at most IN_FLIGHT run at once, the rest wait in order. close cancels what is
 * unfinished, stops the pool and closes the generator.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiDistantGeneratorMode;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;
import com.seibel.distanthorizons.core.generation.tasks.DataSourceRetrievalResult;
import com.seibel.distanthorizons.core.pos.DhSectionPos;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** One dimension's client-side LOD generation, bounded by ThroughputLimits. */
public final class SeedRetrievalQueue {
    /** A section asked for and the future DH waits on. */
    private record Task(long sectionPos, byte dataDetail, CompletableFuture<DataSourceRetrievalResult> result) {}

    private final SeedWorldGenerator generator;
    private final ExecutorService pool;
    /** Requests past IN_FLIGHT, oldest first; guarded by this. */
    private final ArrayDeque<Task> waiting = new ArrayDeque<>();
    /** Sections being generated, at most IN_FLIGHT; guarded by this. */
    private final Set<Task> running = new HashSet<>();
    private boolean closed;

    /** A queue over the generator, its worker threads named after {@code name}. */
    public SeedRetrievalQueue(SeedWorldGenerator generator, String name) {
        this.generator = generator;
        AtomicInteger count = new AtomicInteger();
        this.pool = Executors.newFixedThreadPool(ThroughputLimits.WORKERS, work -> {
            Thread thread = new Thread(work, "Seed Renderer " + name + " #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Generates the section from the seed; the future gets its filled data source. */
    public CompletableFuture<DataSourceRetrievalResult> submitRetrievalTask(long sectionPos, byte dataDetail) {
        Task task = new Task(sectionPos, dataDetail, new CompletableFuture<>());
        synchronized (this) {
            if (closed) {
                task.result.cancel(false);
                return task.result;
            }
            if (running.size() >= ThroughputLimits.IN_FLIGHT) {
                waiting.add(task);
                return task.result;
            }
            running.add(task);
        }
        start(task);
        return task.result;
    }

    /** Hands the task to the pool to generate. */
    private void start(Task task) {
        try {
            pool.execute(() -> generate(task));
        } catch (RuntimeException refused) {
            finish(task, refused); // the pool was stopped by close
        }
    }

    private void generate(Task task) {
        try {
            // The section's minimum corner in blocks: grid position times width.
            int width = DhSectionPos.getDetailLevelWidthInBlocks(DhSectionPos.getDetailLevel(task.sectionPos));
            int x = DhSectionPos.getX(task.sectionPos), z = DhSectionPos.getZ(task.sectionPos);
            generator.generateLod((int) Math.floorDiv((long) x * width, 16), (int) Math.floorDiv((long) z * width, 16),
                            x, z, task.dataDetail, FullDataSourceV2.createEmpty(task.sectionPos),
                            EDhApiDistantGeneratorMode.FEATURES, pool, filled -> task.result.complete(new DataSourceRetrievalResult(filled)))
                    .whenComplete((done, failure) -> finish(task, failure));
        } catch (RuntimeException failure) {
            finish(task, failure);
        }
    }

    /** A section ended (failed, with a failure): the oldest waiting one takes its place. */
    private void finish(Task task, Throwable failure) {
        if (failure != null) task.result.completeExceptionally(failure);
        Task following;
        synchronized (this) {
            running.remove(task);
            following = closed ? null : waiting.poll();
            if (following == null) return;
            running.add(following);
        }
        start(following);
    }

    /** Cancels unfinished requests, stops the workers and closes the generator. */
    public void close() {
        synchronized (this) {
            closed = true;
            // Running ones too: work the pool drops unbegun would never complete.
            waiting.addAll(running);
            waiting.forEach(task -> task.result.cancel(false));
            waiting.clear();
            running.clear();
        }
        pool.shutdownNow();
        generator.close();
    }
}
