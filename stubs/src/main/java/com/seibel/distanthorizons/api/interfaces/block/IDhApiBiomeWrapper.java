/* Stand-in for Distant Horizons (IDhApiBiomeWrapper), written for this project. */
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBiomeWrapper { Object getWrappedMcObject(); }
