/*
 * On Distant Horizons' level unload: a server level drops its terrain tally and stand-down reason,
 * DH's own render distance comes back and the retention check looks; a client level closes the
 * client's queues, and once the client has left the server (not on a change of dimension, since
 * the server shares every dimension's basis once, on joining) drops the shared world bases.
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiLevelUnloadEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.compat.WorldgenCompat;
import mobius.seedrenderer.dev.LevelRetention;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;

/** Leaving a world: what was kept for it is let go. */
public final class WorldUnloadCleanup extends DhApiLevelUnloadEvent {

    /** Listens for Distant Horizons' level unloads. */
    public static void register() {
        DhApiEventRegister.on(DhApiLevelUnloadEvent.class, new WorldUnloadCleanup());
    }

    @Override
    public void onLevelUnload(DhApiEventParam<DhApiLevelUnloadEvent.EventParam> event) {
        try {
            if (event.value.levelWrapper.getWrappedMcObject() instanceof ServerLevel level) {
                TerrainAgreement.forget(level);
                WorldgenCompat.clearStandDown(level.m_46472_());
                ExtendedRenderDistance.restore();
                SeedRenderer.LOGGER.info("Seed Renderer forgot {}", level.m_46472_().m_135782_());
                LevelRetention.look();
            } else {
                ClientTerrain.forget();
                if (Minecraft.m_91087_().m_91403_() == null) {
                    SeedSharing.forget();
                    SeedRenderer.LOGGER.info("Seed Renderer forgot the client's shared bases");
                }
            }
        } catch (Throwable t) {
            // Logged, never thrown into DH's event handling.
            SeedRenderer.LOGGER.error("Seed Renderer could not forget an unloaded level", t);
        }
    }
}
