/* Stand-in for Minecraft (RandomSpreadStructurePlacement), written for this project. */
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class RandomSpreadStructurePlacement extends StructurePlacement {
	private final int spacing, separation, salt;
	private final boolean linear;

	public RandomSpreadStructurePlacement(int spacing, int separation, boolean linear, int salt, float frequency, Holder<StructureSet> exclusion, int range) {
		super(frequency, exclusion, range);
		this.spacing = spacing;
		this.separation = separation;
		this.linear = linear;
		this.salt = salt;
	}
	// The one site of each spacing-wide region: a seeded offset from its corner, x then z.
	protected boolean isSite(long seed, int chunkX, int chunkZ) {
		int rx = Math.floorDiv(chunkX, spacing), rz = Math.floorDiv(chunkZ, spacing), n = spacing - separation;
		Random r = new Random(rx * 341873128712L + rz * 132897987541L + seed + salt);
		int ox = linear ? r.nextInt(n) : (r.nextInt(n) + r.nextInt(n)) / 2, oz = linear ? r.nextInt(n) : (r.nextInt(n) + r.nextInt(n)) / 2;
		return rx * spacing + ox == chunkX && rz * spacing + oz == chunkZ;
	}
}
