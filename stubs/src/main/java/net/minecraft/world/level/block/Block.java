/* Stand-in for Minecraft (Block), written for this project. */
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final String path;
	private final BlockState state;

	// Stand-in: kind 0 solid, 1 air, 2 liquid, 3 ice or snow laid on the surface.
	public Block(String path, int kind) { this.path = path; state = new BlockState(this, kind); }
	public BlockState m_49966_() { return state; }
	public Component m_49954_() {
		String[] w = path.split("_");
		for (int i = 0; i < w.length; i++) w[i] = Character.toUpperCase(w[i].charAt(0)) + w[i].substring(1);
		return Component.m_237113_(String.join(" ", w));
	}
	public String toString() { return "Block{minecraft:" + path + "}"; }
}
