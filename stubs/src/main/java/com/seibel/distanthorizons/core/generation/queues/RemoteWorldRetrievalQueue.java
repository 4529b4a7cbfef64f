/* Stand-in for Distant Horizons (RemoteWorldRetrievalQueue), written for this project. */
package com.seibel.distanthorizons.core.generation.queues;

import com.seibel.distanthorizons.core.generation.tasks.DataSourceRetrievalResult;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class RemoteWorldRetrievalQueue {
    public final Map<Long, CompletableFuture<DataSourceRetrievalResult>> asked = new LinkedHashMap<>();
    public int targetX, targetZ;
    public void startAndSetTargetPos(int blockX, int blockZ) { targetX = blockX; targetZ = blockZ; }
    public synchronized CompletableFuture<DataSourceRetrievalResult> submitRetrievalTask(long sectionPos, byte dataDetail) {
        // Futures are only stored here; Distant Horizons requests and completes them.
        return asked.computeIfAbsent(sectionPos, k -> new CompletableFuture<>());
    }
}
