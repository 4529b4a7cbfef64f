/*
 * The species TreeCover places and what drawing each takes: trunk and crown blocks, and either a
 * height range with crown radius and depth (grown trees) or a captured shape (icebergs, ice
 * spikes, huge mushrooms, the leaning acacia): an elliptic footprint, its lean, top, depth below
 * its base, and the thickness of a cap on a stem (0 for a solid, peaked body).
 */
package mobius.seedrenderer.dh;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * A tree, bush, stalk or ice feature as the far terrain draws it.
 */
public enum TreeSpecies {
	OAK(Blocks.f_49999_, Blocks.f_50050_, 4, 6, 2, 3),
	/** The big branching oak of meadows and flower forests. */
	FANCY_OAK(Blocks.f_49999_, Blocks.f_50050_, 8, 12, 3, 5),
	BIRCH(Blocks.f_50001_, Blocks.f_50052_, 5, 7, 2, 3),
	DARK_OAK(Blocks.f_50004_, Blocks.f_50055_, 6, 8, 3, 3),
	SPRUCE(Blocks.f_50000_, Blocks.f_50051_, 6, 9, 2, 6),
	/** The thin spruce of groves and snowy plains. */
	PINE(Blocks.f_50000_, Blocks.f_50051_, 7, 12, 1, 3),
	MEGA_SPRUCE(Blocks.f_50000_, Blocks.f_50051_, 13, 28, 4, 12),
	JUNGLE(Blocks.f_50002_, Blocks.f_50053_, 4, 10, 2, 3),
	MEGA_JUNGLE(Blocks.f_50002_, Blocks.f_50053_, 10, 30, 4, 4),
	JUNGLE_BUSH(Blocks.f_50002_, Blocks.f_50050_, 1, 1, 2, 2),
	ACACIA(Blocks.f_50003_, Blocks.f_50054_, new Shape(3, 2, 2, 7, 0, 2)),
	CHERRY(Blocks.f_271170_, Blocks.f_271115_, 6, 8, 3, 3),
	MANGROVE(Blocks.f_220832_, Blocks.f_220838_, 5, 9, 3, 4),
	SWAMP_OAK(Blocks.f_49999_, Blocks.f_50050_, 5, 7, 3, 3),
	BAMBOO(Blocks.f_50571_, null, 8, 14, 0, 0),
	CACTUS(Blocks.f_50128_, null, 1, 3, 0, 0),
	ICE_SPIKE(null, Blocks.f_50354_, new Shape(2, 2, 0, 11, 0, 0)),
	RED_MUSHROOM(Blocks.f_50182_, Blocks.f_50181_, new Shape(2, 2, 0, 6, 0, 3)),
	BROWN_MUSHROOM(Blocks.f_50182_, Blocks.f_50180_, new Shape(3, 3, 0, 5, 0, 1)),
	/** The bigger red mushroom of the mushroom fields. */
	ISLAND_RED_MUSHROOM(Blocks.f_50182_, Blocks.f_50181_, new Shape(3, 3, 0, 8, 0, 4)),
	ICEBERG(null, Blocks.f_50354_, new Shape(7, 5, 0, 12, 9, 0)),
	BLUE_ICEBERG(null, Blocks.f_50568_, new Shape(5, 4, 0, 8, 6, 0));

	/** A captured shape, in blocks from its base. */
	public record Shape(int rx, int rz, int lean, int top, int depth, int cap) {
		/** The same shape at num/den of its size, never thinner than one block. */
		Shape scaled(int num, int den) {
			return num == den ? this : new Shape(Math.max(1, rx * num / den), Math.max(1, rz * num / den),
					lean * num / den, Math.max(1, top * num / den), depth * num / den,
					cap == 0 ? 0 : Math.max(1, cap * num / den));
		}
	}

	/** Trunk (null for a solid body) and crown (null for a bare stalk). */
	public final Block trunk, crown;
	/** Trunk heights (both ends included), crown reach and how deep the crown hangs. */
	public final int minHeight, maxHeight, radius, crownDepth;
	/** The captured shape, or null for a grown tree. */
	public final Shape template;

	TreeSpecies(Block trunk, Block crown, int minHeight, int maxHeight, int radius, int crownDepth) {
		this.trunk = trunk;
		this.crown = crown;
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;
		this.radius = radius;
		this.crownDepth = crownDepth;
		this.template = null;
	}

	TreeSpecies(Block trunk, Block crown, Shape template) {
		this.trunk = trunk;
		this.crown = crown;
		this.minHeight = this.maxHeight = template.top();
		this.radius = Math.max(template.rx(), template.rz()) + Math.abs(template.lean());
		this.crownDepth = template.cap();
		this.template = template;
	}

	/** Whether it floats in the sea rather than standing on the ground: the icebergs. */
	public boolean inWater() {
		return template != null && template.depth() > 0;
	}
}
