/*
 * The client-tick pump of the client's own generation: once per client tick it lets ClientTerrain
 * build the current dimension's queue, so the queue stands before Distant Horizons asks for
 * sections. The drawing itself runs on the queue's worker threads.
 */
package mobius.seedrenderer.gpu;

import mobius.seedrenderer.dh.ClientTerrain;

import net.minecraft.client.Minecraft;

/**
 * Drives client-side generation from the client tick.
 */
public final class SeedGenGpu {
    private SeedGenGpu() { }

    /** One client tick of client-side generation. */
    public static void tick() {
        ClientTerrain.tick(Minecraft.m_91087_());
    }
}
