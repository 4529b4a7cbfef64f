/* Stand-in for Minecraft (PlacedFeature), written for this project's host example and tests. */
package net.minecraft.world.level.levelgen.placement;
public final class PlacedFeature {}
