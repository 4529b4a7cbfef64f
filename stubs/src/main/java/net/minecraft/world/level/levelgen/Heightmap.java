/* Stand-in for Minecraft (Heightmap), written for this project. */
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
	public enum Types {
		WORLD_SURFACE_WG(s -> !s.m_60795_()), WORLD_SURFACE(s -> !s.m_60795_()), OCEAN_FLOOR_WG(s -> !s.m_60795_() && !s.m_278721_() && !s.laid()),
		OCEAN_FLOOR(s -> !s.m_60795_() && !s.m_278721_()), MOTION_BLOCKING(s -> !s.m_60795_()), MOTION_BLOCKING_NO_LEAVES(s -> !s.m_60795_());

		private final Predicate<BlockState> p;

		Types(Predicate<BlockState> p) { this.p = p; }
		public Predicate<BlockState> m_64299_() { return p; }
	}
}
