/*
 * Supplies the Forge-specific answers that the shared code asks of Platform: the config directory,
 * the display name, the full data-pack registry list, which mod jars to scan, mod versions, and
 * seed sharing over the network. The networking methods add no logic of their own. They turn a
 * SeedShare value into bytes with SeedShare.write, wrap those bytes in the matching SeedGenNetwork
 * record where one is needed, and hand them to SeedGenNetwork, which owns the channel. The
 * reachability checks also defer to SeedGenNetwork.
 */
package mobius.seedrenderer.forge;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mobius.seedrenderer.net.SeedShare;
import mobius.seedrenderer.platform.Platform;

import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.DataPackRegistriesHooks;

/**
 * Forge implementation of the platform seam ({@link Platform}).
 *
 * <p>Every call lands on a Forge API: the mod list ({@link ModList} and each mod's
 * {@code SecureJar} root), Forge's config directory ({@link FMLPaths}), Forge's data-pack
 * registry list ({@link DataPackRegistriesHooks}), and the Forge network channel.
 */
public final class ForgePlatform implements Platform {
    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public String name() {
        return "Forge";
    }

    @Override
    public List<RegistryDataLoader.RegistryData<?>> dynamicRegistries() {
        // The combined data-pack registry list, including registries added by other mods.
        return DataPackRegistriesHooks.getDataPackRegistries();
    }

    @Override
    public List<Path> modRoots() {
        // Collects the jar root path of every loaded mod except minecraft and forge. A mod with no
        // owning file, or whose file is null, is skipped instead of throwing, and a jar with no
        // root path is dropped, so the list may be empty.
        List<Path> roots = new ArrayList<>();
        for (IModInfo mod : ModList.get().getMods()) {
            String id = mod.getModId();
            if ("minecraft".equals(id) || "forge".equals(id) || mod.getOwningFile() == null
                    || mod.getOwningFile().getFile() == null) {
                continue;
            }
            Path root = mod.getOwningFile().getFile().getSecureJar().getRootPath();
            if (root != null) {
                roots.add(root);
            }
        }
        return roots;
    }

    @Override
    public String modVersion(String modId) {
        // Returns null, not an empty string, when no mod with this id is loaded, so callers must
        // check for null.
        return ModList.get().getModContainerById(modId)
                .map(mod -> mod.getModInfo().getVersion().toString())
                .orElse(null);
    }

    @Override
    public boolean canShareWith(ServerPlayer player) {
        return SeedGenNetwork.canReach(player);
    }

    @Override
    public boolean serverHasSeedGen() {
        return SeedGenNetwork.serverHasIt();
    }

    @Override
    public void sendClientMods(SeedShare.ClientMods mods) {
        SeedGenNetwork.toServer(SeedShare.write(mods));
    }

    @Override
    public void sendWorld(ServerPlayer player, SeedShare.World world) {
        SeedGenNetwork.toPlayer(player, new SeedGenNetwork.SharedWorld(SeedShare.write(world)));
    }

    @Override
    public void sendRefusal(ServerPlayer player, SeedShare.Refusal refusal) {
        SeedGenNetwork.toPlayer(player, new SeedGenNetwork.Refused(SeedShare.write(refusal)));
    }
}
