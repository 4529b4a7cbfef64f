/* Stand-in for Distant Horizons (IDhApiBlockStateWrapper), written for this project. */
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBlockStateWrapper { Object getWrappedMcObject(); }
