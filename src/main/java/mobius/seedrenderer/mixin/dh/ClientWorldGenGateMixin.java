/*
 * Injects at the start of DhClientLevel.shouldDoWorldGen and forces the answer to true when
 * ClientTerrain.wantsGeneration is true for this level, which skips the original body.
 */
package mobius.seedrenderer.mixin.dh;

import com.seibel.distanthorizons.core.level.DhClientLevel;

import mobius.seedrenderer.dh.ClientTerrain;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets DH's client level do world generation when this mod wants to generate from the seed.
 *
 * <p>{@code require = 0}: if the method is not found the mixin is skipped instead of failing.
 */
@Mixin(value = DhClientLevel.class, remap = false)
public class ClientWorldGenGateMixin {
    @Inject(method = "shouldDoWorldGen", at = @At("HEAD"), cancellable = true, require = 0)
    private void seedrenderer$generateFromTheSeedInstead(CallbackInfoReturnable<Boolean> answer) {
        // Only when the seed is answering for this level's terrain; otherwise DH decides.
        if (ClientTerrain.wantsGeneration(this)) answer.setReturnValue(true);
    }
}
