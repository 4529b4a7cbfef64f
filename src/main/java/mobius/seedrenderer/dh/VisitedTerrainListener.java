/*
 * A chunk Distant Horizons calls modified exists for real. With real terrain nearby on, it is
 * marked done in RealTerrain's walk on the server thread (DH tells from its own threads).
 */
package mobius.seedrenderer.dh;

import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiChunkModifiedEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;

import mobius.seedrenderer.config.SeedGenConfig;

import net.minecraft.server.level.ServerLevel;

/** Chunks that already exist are left out of the real-terrain walk. */
public final class VisitedTerrainListener extends DhApiChunkModifiedEvent {

    @Override
    public void onChunkModified(DhApiEventParam<DhApiChunkModifiedEvent.EventParam> event) {
        SeedGenConfig config = SeedGenConfig.get();
        if (config.realTerrain && config.realTerrainRadius() > 0
                && event.value.levelWrapper.getWrappedMcObject() instanceof ServerLevel level) {
            int chunkX = event.value.chunkX;
            int chunkZ = event.value.chunkZ;
            level.m_7654_().execute(() -> RealTerrain.visited(level, chunkX, chunkZ));
        }
    }
}
