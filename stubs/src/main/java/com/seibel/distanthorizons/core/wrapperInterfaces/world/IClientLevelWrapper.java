/* Stand-in for Distant Horizons (IClientLevelWrapper), written for this project. */
package com.seibel.distanthorizons.core.wrapperInterfaces.world;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;

public interface IClientLevelWrapper extends IDhApiLevelWrapper { }
