/* Stand-in for Forge (Dist), written for this project's host example and tests. */
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
