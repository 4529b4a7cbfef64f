/* Stand-in for Distant Horizons (IDhApiBiomeWrapper), written for this project's host example and tests. */
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBiomeWrapper { Object getWrappedMcObject(); }
