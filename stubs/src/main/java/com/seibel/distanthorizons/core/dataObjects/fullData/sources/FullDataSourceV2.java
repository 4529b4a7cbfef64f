/* Stand-in for Distant Horizons (FullDataSourceV2), written for this project. */
package com.seibel.distanthorizons.core.dataObjects.fullData.sources;

import com.seibel.distanthorizons.api.objects.data.*;
import java.util.*;

public class FullDataSourceV2 implements IDhApiFullDataSource {
    public static final int WIDTH = 64;
    private final List<List<DhApiTerrainDataPoint>> columns = new ArrayList<>(Collections.nCopies(WIDTH * WIDTH, List.of()));
    /**
     * The position is ignored here, while Distant Horizons keeps it on the source it creates.
     */
    public static FullDataSourceV2 createEmpty(long pos) { return new FullDataSourceV2(); }
    public int getWidthInDataColumns() { return WIDTH; }
    public List<DhApiTerrainDataPoint> setApiDataPointColumn(int relX, int relZ, List<DhApiTerrainDataPoint> points) {
        columns.set(index(relX, relZ), List.copyOf(points));
        return points;
    }
    public List<DhApiTerrainDataPoint> getApiDataPointColumn(int relX, int relZ) { return columns.get(index(relX, relZ)); }
    private static int index(int x, int z) {
        if (x < 0 || z < 0 || x >= WIDTH || z >= WIDTH) throw new IndexOutOfBoundsException(x + "," + z);
        return x * WIDTH + z;
    }
}
