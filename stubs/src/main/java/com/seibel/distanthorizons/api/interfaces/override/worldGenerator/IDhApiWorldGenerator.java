/* Stand-in for Distant Horizons (IDhApiWorldGenerator), written for this project. */
package com.seibel.distanthorizons.api.interfaces.override.worldGenerator;

import com.seibel.distanthorizons.api.enums.worldGeneration.*;
import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;
import java.util.concurrent.*;
import java.util.function.Consumer;

public interface IDhApiWorldGenerator {
    byte getSmallestDataDetailLevel();
    byte getLargestDataDetailLevel();
    EDhApiWorldGeneratorReturnType getReturnType();
    CompletableFuture<Void> generateLod(int chunkPosMinX, int chunkPosMinZ, int lodPosX, int lodPosZ, byte detailLevel,
            IDhApiFullDataSource pooled, EDhApiDistantGeneratorMode mode, ExecutorService pool, Consumer<IDhApiFullDataSource> result);
    boolean isBusy();
    void close();
}
