/* Stand-in for Minecraft (StructureSet), written for this project. */
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(StructurePlacement f_210004_) {}
