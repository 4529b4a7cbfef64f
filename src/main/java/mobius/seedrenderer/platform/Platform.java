/*
 * The seam between the shared code and the mod loader: each loader answers these questions and
 * carries the seed-sharing messages in its own way. Services holds the one that is installed.
 */
package mobius.seedrenderer.platform;

import java.nio.file.Path;
import java.util.List;

import mobius.seedrenderer.net.SeedShare;

import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.level.ServerPlayer;

/**
 * What the shared code needs from the mod loader.
 */
public interface Platform {
    /** The folder the settings file lives in. */
    Path configDir();

    /** The loader's name, for the log. */
    String name();

    /** Every data-pack registry the game loads, other mods' included. */
    List<RegistryDataLoader.RegistryData<?>> dynamicRegistries();

    /** The jar roots of the loaded mods other than the game and the loader. */
    List<Path> modRoots();

    /** The loaded version of a mod, or null when it is not loaded. */
    String modVersion(String modId);

    /** Whether a player's client has this mod's channel. */
    boolean canShareWith(ServerPlayer player);

    /** Whether the server this client is on has this mod's channel. */
    boolean serverHasSeedGen();

    /** Sends this client's terrain mods to the server. */
    void sendClientMods(SeedShare.ClientMods mods);

    /** Sends one dimension's seed and world type to a player. */
    void sendWorld(ServerPlayer player, SeedShare.World world);

    /** Tells a player why the seed is not shared with them. */
    void sendRefusal(ServerPlayer player, SeedShare.Refusal refusal);
}
