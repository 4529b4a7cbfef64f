/*
 * A seed the player types (`seedgen serverseed <seed>`) for a server that does not share its own:
 * the current dimension is rebuilt from it with that dimension's vanilla world type and kept as
 * its basis, so ClientTerrain draws it. The returned text says what is drawn, or what is wrong.
 */
package mobius.seedrenderer.net;

import mobius.seedrenderer.dh.ClientTerrain;
import mobius.seedrenderer.dh.WorldBasis;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Drawing the current dimension from a seed the player knows. */
public final class ManualSeed {
    private ManualSeed() { }

    /** Makes the current dimension's basis from the seed; the text shown back to the player. */
    public static String use(long seed) {
        var level = Minecraft.m_91087_().f_91073_;
        if (level == null) return "No world is loaded, so nothing is drawn from seed " + seed + ".";
        ResourceKey<Level> dimension = level.m_46472_();
        ResourceLocation type = vanillaTypeFor(dimension);
        WorldBasis basis = type == null ? null : WorldBasis.fromSeed(dimension, seed, type);
        if (basis == null) return "Seed " + seed + " cannot be drawn here: " + dimension.m_135782_() + " has no vanilla world type this game loads.";
        // A queue built from an earlier basis would go on drawing it; the next tick builds anew.
        if (SeedSharing.keep(basis)) ClientTerrain.forget();
        return "Drawing " + dimension.m_135782_() + " from seed " + seed + " as world type " + type
                + "; distant terrain not yet loaded comes from this seed.";
    }

    /** The world type a new world gives a vanilla dimension, or null for another dimension. */
    public static ResourceLocation vanillaTypeFor(ResourceKey<Level> dimension) {
        String type = dimension.equals(Level.f_46428_) ? "overworld" : dimension.equals(Level.f_46429_) ? "nether"
                : dimension.equals(Level.f_46430_) ? "end" : null;
        return type == null ? null : new ResourceLocation(type);
    }
}
