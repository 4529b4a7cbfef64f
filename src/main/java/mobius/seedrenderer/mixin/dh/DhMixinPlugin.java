/*
 * The mixin config plugin named in seedrenderer.mixins.json. It looks once for the Distant
 * Horizons classes the mixins target; when they are missing, INERT is true, no mixin of this mod
 * is applied, and SeedWorldGenBinding keeps to what needs none.
 */
package mobius.seedrenderer.mixin.dh;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies this mod's mixins only where Distant Horizons' target classes exist.
 */
public final class DhMixinPlugin implements IMixinConfigPlugin {
    /** The Distant Horizons classes the mixins are applied to. */
    private static final String[] TARGETS = {
            "com.seibel.distanthorizons.coreapi.DependencyInjection.WorldGeneratorInjector",
            "com.seibel.distanthorizons.core.generation.queues.RemoteWorldRetrievalQueue",
            "com.seibel.distanthorizons.core.level.DhClientLevel",
    };

    /** True when a target class is missing, so no mixin of this mod can be applied. */
    public static final boolean INERT = anyMissing();

    /** Looks for the class files without loading them, so nothing is loaded before its time. */
    private static boolean anyMissing() {
        ClassLoader loader = DhMixinPlugin.class.getClassLoader();
        for (String target : TARGETS) {
            if (loader.getResource(target.replace('.', '/') + ".class") == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoad(String mixinPackage) { }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    /** Every mixin of this mod, or none when Distant Horizons is not there. */
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return !INERT;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) { }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) { }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) { }
}
