/* Stand-in for Minecraft (DensityFunction), written for this project. */
package net.minecraft.world.level.levelgen;
public interface DensityFunction {
	double m_207386_(FunctionContext context);

	interface FunctionContext {
		int m_207115_();
		int m_207114_();
		int m_207113_();
	}

	record SinglePointContext(int f_208243_, int f_208244_, int f_208245_) implements FunctionContext {
		public int m_207115_() { return f_208243_; }
		public int m_207114_() { return f_208244_; }
		public int m_207113_() { return f_208245_; }
	}
}
