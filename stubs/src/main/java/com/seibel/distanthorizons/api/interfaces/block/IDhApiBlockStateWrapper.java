/* Stand-in for Distant Horizons (IDhApiBlockStateWrapper), written for this project's host example and tests. */
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBlockStateWrapper { Object getWrappedMcObject(); }
