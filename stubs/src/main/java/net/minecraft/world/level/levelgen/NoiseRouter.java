/* Stand-in for Minecraft (NoiseRouter), written for this project. */
package net.minecraft.world.level.levelgen;
public record NoiseRouter(DensityFunction f_209384_, DensityFunction f_224392_, DensityFunction f_209386_, DensityFunction f_209387_, DensityFunction f_209388_, DensityFunction f_209389_, DensityFunction f_209391_) {}
