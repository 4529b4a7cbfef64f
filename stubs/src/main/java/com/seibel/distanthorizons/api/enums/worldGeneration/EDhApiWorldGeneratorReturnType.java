/* Stand-in for Distant Horizons (EDhApiWorldGeneratorReturnType), written for this project. */
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiWorldGeneratorReturnType { VANILLA_CHUNKS, API_CHUNKS, API_DATA_SOURCES }
