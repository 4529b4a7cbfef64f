/* Stand-in for Distant Horizons (IDhApiLevelWrapper), written for this project's host example and tests. */
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiLevelWrapper { Object getWrappedMcObject(); }
