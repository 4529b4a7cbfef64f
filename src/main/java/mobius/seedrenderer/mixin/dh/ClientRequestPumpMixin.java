/*
 * Cancels RemoteWorldRetrievalQueue.startAndSetTargetPos at its start whenever
 * ClientTerrain.drawingHere() is true, so the method body does not run then; when it is false, the
 * call proceeds unchanged.
 */
package mobius.seedrenderer.mixin.dh;

import com.seibel.distanthorizons.core.generation.queues.RemoteWorldRetrievalQueue;

import mobius.seedrenderer.dh.ClientTerrain;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops {@code RemoteWorldRetrievalQueue} requesting terrain from the server while this mod is
 * drawing the terrain here.
 *
 * <p>{@code require = 0}: if the method is not found the mixin is skipped instead of failing.
 */
@Mixin(value = RemoteWorldRetrievalQueue.class, remap = false)
public class ClientRequestPumpMixin {
    @Inject(method = "startAndSetTargetPos", at = @At("HEAD"), cancellable = true, require = 0)
    private void seedrenderer$nothingToRequest(CallbackInfo callback) {
        // The check runs on every call, so requests resume as soon as drawingHere returns false.
        if (ClientTerrain.drawingHere()) callback.cancel();
    }
}
