/* Stand-in for Minecraft (BlockState), written for this project. */
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.Block;

public final class BlockState {
	private static final List<BlockState> ALL = new ArrayList<>();
	private final Block block;
	private final int kind;
	public final byte id;

	public BlockState(Block block, int kind) {
		// Ids count states in creation order, not in the order of Minecraft's state registry.
		synchronized (ALL) { id = (byte) ALL.size(); ALL.add(this); }
		this.block = block;
		this.kind = kind;
	}
	public static BlockState byId(byte id) { return ALL.get(id); }
	public Block m_60734_() { return block; }
	public boolean m_60713_(Block b) { return block == b; }
	public boolean m_60795_() { return kind == 1; }
	public boolean m_278721_() { return kind == 2; }
	public boolean laid() { return kind == 3; }
	public String toString() { return block.toString(); }
}
