/* Stand-in for Distant Horizons (EDhApiWorldGeneratorReturnType), written for this project. */
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiWorldGeneratorReturnType { API_DATA_SOURCES }
