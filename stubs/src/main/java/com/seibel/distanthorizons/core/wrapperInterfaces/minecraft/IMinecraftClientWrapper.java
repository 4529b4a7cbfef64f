/* Stand-in for Distant Horizons (IMinecraftClientWrapper), written for this project. */
package com.seibel.distanthorizons.core.wrapperInterfaces.minecraft;

import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

public interface IMinecraftClientWrapper { IClientLevelWrapper getWrappedClientLevel(); }
