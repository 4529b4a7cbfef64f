/* Stand-in for Minecraft (PlacedFeature), written for this project. */
package net.minecraft.world.level.levelgen.placement;
public final class PlacedFeature {}
