/* Stand-in for Distant Horizons (EDhApiDistantGeneratorMode), written for this project. */
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiDistantGeneratorMode { FEATURES }
