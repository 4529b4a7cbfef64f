/* Stand-in for Distant Horizons (DhApiLevelLoadEvent), written for this project. */
package com.seibel.distanthorizons.api.methods.events.abstractEvents;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;

public abstract class DhApiLevelLoadEvent {
    public abstract void onLevelLoad(DhApiEventParam<EventParam> input);
    public static class EventParam {
        public final IDhApiLevelWrapper levelWrapper;
        public EventParam(IDhApiLevelWrapper l) { levelWrapper = l; }
    }
}
