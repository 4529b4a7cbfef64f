/* Stand-in for Distant Horizons (IDhApiGraphicsConfig), written for this project. */
package com.seibel.distanthorizons.api.interfaces.config.client;

import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfigValue;

public interface IDhApiGraphicsConfig {
    IDhApiConfigValue<Integer> chunkRenderDistance();
    IDhApiConfigValue<EDhApiHorizontalQuality> horizontalQuality();
}
