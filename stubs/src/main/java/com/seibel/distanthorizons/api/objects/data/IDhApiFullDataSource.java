/* Stand-in for Distant Horizons (IDhApiFullDataSource), written for this project. */
package com.seibel.distanthorizons.api.objects.data;

import java.util.List;

public interface IDhApiFullDataSource {
    int getWidthInDataColumns();
    List<DhApiTerrainDataPoint> setApiDataPointColumn(int relX, int relZ, List<DhApiTerrainDataPoint> points);
}
