/* Stand-in for Distant Horizons (EDhApiHorizontalQuality), written for this project. */
package com.seibel.distanthorizons.api.enums.config;

public enum EDhApiHorizontalQuality { MEDIUM, HIGH }
