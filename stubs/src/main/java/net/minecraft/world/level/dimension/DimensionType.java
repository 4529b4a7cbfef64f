/* Stand-in for Minecraft (DimensionType), written for this project. */
package net.minecraft.world.level.dimension;
public record DimensionType(boolean f_63856_, int f_156647_, int f_156648_) {}
