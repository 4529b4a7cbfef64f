/* Stand-in for Minecraft (Heightmap), written for this project. */
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
	public enum Types {
		/**
		 * Excludes air, liquid and laid blocks, while Minecraft requires motion-blocking ones.
		 */
		OCEAN_FLOOR_WG(s -> !s.m_60795_() && !s.m_278721_() && !s.laid());

		private final Predicate<BlockState> p;

		Types(Predicate<BlockState> p) { this.p = p; }
		public Predicate<BlockState> m_64299_() { return p; }
	}
}
