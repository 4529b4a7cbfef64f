/* Stand-in for Distant Horizons (ClientLevelWrapper), written for this project. */
package com.seibel.distanthorizons.common.wrappers.world;

import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;
import java.util.*;
import net.minecraft.client.multiplayer.ClientLevel;

public record ClientLevelWrapper(ClientLevel getWrappedMcObject) implements IClientLevelWrapper {
    private static final Map<ClientLevel, ClientLevelWrapper> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    public static ClientLevelWrapper getWrapper(ClientLevel level) { return level == null ? null : ALL.computeIfAbsent(level, ClientLevelWrapper::new); }
}
