/* Stand-in for Distant Horizons (DhApi), written for this project. */
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig;
import com.seibel.distanthorizons.common.wrappers.WrapperFactory;
import com.seibel.distanthorizons.core.api.external.methods.config.DhApiConfig;
import com.seibel.distanthorizons.coreapi.DependencyInjection.WorldGeneratorInjector;

public class DhApi {
    public static final WorldGeneratorInjector worldGenOverrides = WorldGeneratorInjector.INSTANCE;
    /**
     * These are filled when the class loads, while in Distant Horizons they stay null until the
     * mod has finished starting.
     */
    public static class Delayed {
        public static IDhApiConfig configs = new DhApiConfig();
        public static WrapperFactory wrapperFactory = WrapperFactory.INSTANCE;
    }
}
