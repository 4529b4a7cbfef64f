/* Stand-in for Forge (Dist), written for this project. */
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
