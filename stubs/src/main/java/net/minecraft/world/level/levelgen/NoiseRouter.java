/* Stand-in for Minecraft (NoiseRouter), written for this project. */
package net.minecraft.world.level.levelgen;
public record NoiseRouter(DensityFunction f_209386_, DensityFunction f_209391_) {}
