/* Stand-in for Distant Horizons (DhApiChunkModifiedEvent), written for this project. */
package com.seibel.distanthorizons.api.methods.events.abstractEvents;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;

public abstract class DhApiChunkModifiedEvent {
    public abstract void onChunkModified(DhApiEventParam<EventParam> input);
    public static class EventParam {
        public final IDhApiLevelWrapper levelWrapper;
        public final int chunkX, chunkZ;
        public EventParam(IDhApiLevelWrapper l, int x, int z) { levelWrapper = l; chunkX = x; chunkZ = z; }
    }
}
