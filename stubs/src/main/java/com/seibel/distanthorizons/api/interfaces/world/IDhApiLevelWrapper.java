/* Stand-in for Distant Horizons (IDhApiLevelWrapper), written for this project. */
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiLevelWrapper { Object getWrappedMcObject(); }
