/* Stand-in for Distant Horizons (DhApiTerrainDataPoint), written for this project. */
package com.seibel.distanthorizons.api.objects.data;

import com.seibel.distanthorizons.api.interfaces.block.*;

public class DhApiTerrainDataPoint {
    public final int bottomYBlockPos, topYBlockPos;
    public final IDhApiBlockStateWrapper blockStateWrapper;
    public final IDhApiBiomeWrapper biomeWrapper;
    /**
     * Detail level and both light values are dropped here, while Distant Horizons keeps them on
     * the point.
     */
    private DhApiTerrainDataPoint(byte detailLevel, int blockLight, int skyLight, int bottom, int top, IDhApiBlockStateWrapper block, IDhApiBiomeWrapper biome) {
        bottomYBlockPos = bottom; topYBlockPos = top;
        blockStateWrapper = block; biomeWrapper = biome;
    }
    public static DhApiTerrainDataPoint create(byte detailLevel, int blockLight, int skyLight, int bottom, int top, IDhApiBlockStateWrapper block, IDhApiBiomeWrapper biome) {
        return new DhApiTerrainDataPoint(detailLevel, blockLight, skyLight, bottom, top, block, biome);
    }
}
