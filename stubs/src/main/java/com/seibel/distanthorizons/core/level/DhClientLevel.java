/* Stand-in for Distant Horizons (DhClientLevel), written for this project. */
package com.seibel.distanthorizons.core.level;

import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

public class DhClientLevel {
    private final IClientLevelWrapper level;
    private final boolean serverLods;
    public DhClientLevel(IClientLevelWrapper l, boolean serverSendsLods) { level = l; serverLods = serverSendsLods; }
    public boolean shouldDoWorldGen() { return !serverLods; }
    public IClientLevelWrapper getClientLevelWrapper() { return level; }
}
