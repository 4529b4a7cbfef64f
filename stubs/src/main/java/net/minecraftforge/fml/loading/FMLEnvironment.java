/* Stand-in for Forge (FMLEnvironment), written for this project. */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT; // host: set before the mod is constructed
}
