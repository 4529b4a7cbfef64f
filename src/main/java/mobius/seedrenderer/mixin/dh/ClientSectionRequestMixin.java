/*
 * Injects at the start of RemoteWorldRetrievalQueue.submitRetrievalTask and returns the future
 * from ClientTerrain.generate when it is not null, so the section is drawn from the shared seed
 * instead of being asked of the server; when it is null, the request goes on unchanged.
 */
package mobius.seedrenderer.mixin.dh;

import com.seibel.distanthorizons.core.generation.queues.RemoteWorldRetrievalQueue;
import com.seibel.distanthorizons.core.generation.tasks.DataSourceRetrievalResult;

import java.util.concurrent.CompletableFuture;

import mobius.seedrenderer.dh.ClientTerrain;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers DH's section requests from the seed while this client draws the server's terrain.
 *
 * <p>{@code require = 0}: if the method is not found the mixin is skipped instead of failing.
 */
@Mixin(value = RemoteWorldRetrievalQueue.class, remap = false)
public class ClientSectionRequestMixin {
    @Inject(method = "submitRetrievalTask", at = @At("HEAD"), cancellable = true, require = 0)
    private void seedrenderer$drawFromTheSeed(long sectionPos, byte dataDetail,
            CallbackInfoReturnable<CompletableFuture<DataSourceRetrievalResult>> answer) {
        // A null future leaves the section to DH, which asks the server for it.
        var drawn = ClientTerrain.generate(sectionPos, dataDetail);
        if (drawn != null) answer.setReturnValue(drawn);
    }
}
