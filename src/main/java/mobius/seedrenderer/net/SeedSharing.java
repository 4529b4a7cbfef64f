/*
 * Shares a server's seed with clients that can rebuild its terrain. A joining client tells the
 * server its terrain mods (mods whose jars ship worldgen or dimension data), its worldgen
 * fingerprint and its data packs. When they agree (or the server's worldgen is vanilla) the server
 * sends a World per dimension a client can draw, else a Refusal naming what to install, remove and
 * which packs differ. The client keeps a basis per World for ClientTerrain, or shows the refusal.
 */
package mobius.seedrenderer.net;

import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.compat.WorldgenCompat;
import mobius.seedrenderer.config.SeedGenConfig;
import mobius.seedrenderer.dh.ClientWorldgen;
import mobius.seedrenderer.dh.WorldBasis;
import mobius.seedrenderer.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/** Both ends of seed sharing, and the client's bases. */
public final class SeedSharing {
    /** The client's bases per dimension, shared or typed. */
    private static final Map<ResourceKey<Level>, WorldBasis> BASES = new ConcurrentHashMap<>();
    /** A mod id line of a jar's META-INF/mods.toml. */
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*[\"']([^\"']+)[\"']");

    private SeedSharing() { }

    /** Client, on joining: sends what it has, with Server generation on and a server with the channel. */
    public static void tellServerWhatWeHave() {
        BASES.clear(); // a new server: nothing shared yet
        // A world this client hosts is drawn by its own server's generator.
        if (Minecraft.m_91087_().m_91091_()) return;
        if (!SeedGenConfig.get().serverGeneration || !Services.platform().serverHasSeedGen()) {
            SeedRenderer.LOGGER.info("Not asking for the server's seed; `seedgen serverseed <seed>` sets one");
            return;
        }
        try {
            SeedShare.ClientMods ours = new SeedShare.ClientMods(terrainMods(), fingerprintOf(ClientWorldgen.get()),
                    ClientWorldgen.dataPackNames());
            SeedRenderer.LOGGER.info("Telling the server: {}", ours);
            Services.platform().sendClientMods(ours);
        } catch (RuntimeException broken) {
            // Nothing could be rebuilt without it: DH downloads the terrain.
            SeedRenderer.LOGGER.warn("Seed Renderer could not load this game's worldgen", broken);
        }
    }

    /** Server: answers a client's report with a World per drawable dimension, or a Refusal. */
    public static void onClientMods(ServerPlayer player, MinecraftServer server, SeedShare.ClientMods theirs) {
        if (!Services.platform().canShareWith(player)) return;
        List<SeedShare.Mod> ours = terrainMods();
        List<SeedShare.Mod> install = new ArrayList<>(ours);
        install.removeAll(theirs.mods());
        List<String> remove = theirs.mods().stream().filter(mod -> !ours.contains(mod)).map(Object::toString).toList();
        // The world's datapacks-folder packs by file name; then the packs only one side has.
        List<String> serverPacks = server.m_129891_().m_10524_().stream().map(Pack::m_10446_)
                .filter(id -> id.startsWith("file/")).map(id -> id.substring(5)).toList();
        List<String> packs = Stream.concat(serverPacks.stream(), theirs.packs().stream())
                .filter(pack -> !serverPacks.contains(pack) || !theirs.packs().contains(pack)).sorted().toList();
        String worldgen = fingerprintOf(server.m_206579_());
        boolean sameSet = install.isEmpty() && remove.isEmpty() && packs.isEmpty();
        if (sameSet && (worldgen.equals(theirs.worldgen()) || definitionsAreVanilla() && serverPacks.isEmpty())) {
            for (ServerLevel level : server.m_129785_()) {
                WorldBasis basis = WorldBasis.of(level);
                ResourceKey<Level> dimension = level.m_46472_();
                // Not where this mod stood down, would not draw (a ceiling other than the Nether's, a
                // generator of its own code) or does not draw the packs: it would be drawn wrong.
                if (basis != null && WorldgenCompat.standDownReason(dimension) == null
                        && (!level.m_6042_().f_63856_() || dimension.equals(Level.f_46429_))
                        && WorldgenCompat.foreignTerrain(basis.generator()) == null
                        && WorldgenCompat.notDrawn(level.m_9598_(), dimension) == null) {
                    Services.platform().sendWorld(player, new SeedShare.World(dimension, basis.seed(),
                            ((NoiseBasedChunkGenerator) basis.generator()).m_224341_().m_203543_().get().m_135782_()));
                }
            }
            SeedRenderer.LOGGER.info("Shared the seed");
            return;
        }
        SeedRenderer.LOGGER.info("Not sharing the seed: install {}, remove {}, packs {}", install, remove, packs);
        Services.platform().sendRefusal(player, new SeedShare.Refusal(install, remove, packs, (sameSet
                ? "Same terrain mods and packs, but your worldgen " + theirs.worldgen() + " is not the server's " + worldgen + "."
                : "It needs the server's terrain mods and data packs, and no others.")
                + " Until then Distant Horizons downloads the terrain."));
    }

    /** Client: keeps the basis of a world the server shared. */
    public static void onWorld(SeedShare.World world) {
        WorldBasis basis = WorldBasis.fromSeed(world.dimension(), world.seed(), world.worldType());
        if (basis == null) {
            tellPlayer("Seed Renderer cannot rebuild " + world.dimension().m_135782_() + " here; Distant Horizons downloads it.");
            return;
        }
        BASES.put(world.dimension(), basis);
        SeedRenderer.LOGGER.info("The server shared {} (seed {})", world.dimension().m_135782_(), world.seed());
    }

    /** Client: tells the player why the server's terrain is not drawn here. */
    public static void onRefused(SeedShare.Refusal refusal) {
        String text = "Seed Renderer cannot draw this server's terrain from its seed. " + refusal.note();
        if (!refusal.install().isEmpty()) {
            text += "\nInstall: " + String.join(", ", refusal.install().stream().map(Object::toString).toList());
        }
        if (!refusal.remove().isEmpty()) text += "\nRemove: " + String.join(", ", refusal.remove());
        if (!refusal.packs().isEmpty()) text += "\nData packs that differ: " + String.join(", ", refusal.packs());
        tellPlayer(text);
    }

    /** The basis this client holds for a dimension, or null. */
    public static WorldBasis sharedBasis(ResourceKey<Level> dimension) {
        return BASES.get(dimension);
    }

    /** Keeps a basis typed by hand; true when it replaces one. */
    static boolean keep(WorldBasis basis) {
        return BASES.put(basis.dimension(), basis) != null;
    }

    /** Drops every basis this client holds. */
    public static void forget() {
        BASES.clear();
    }

    /** A short stable text over the terrain's registries: noise settings by content, the rest by entry names. */
    public static String fingerprintOf(RegistryAccess registries) {
        var ops = RegistryOps.m_255058_(JsonOps.INSTANCE, registries);
        TreeMap<String, String> entries = new TreeMap<>();
        for (var registry : List.of(Registries.f_256932_, Registries.f_257040_, Registries.f_256865_,
                Registries.f_256952_, Registries.f_273919_, Registries.f_256998_)) {
            registries.m_254861_(registry).ifPresent(lookup -> lookup.m_214062_().forEach(holder -> entries.put(
                    registry.m_135782_() + "/" + holder.m_203543_().map(key -> key.m_135782_().toString()).orElse("?"),
                    holder.m_203334_() instanceof NoiseGeneratorSettings settings ? NoiseGeneratorSettings.f_64430_
                            .encodeStart(ops, settings).result().map(Object::toString).orElse("?") : "")));
        }
        long hash = 0xcbf29ce484222325L; // 64-bit FNV-1a over the sorted entries
        for (char c : entries.toString().toCharArray()) hash = (hash ^ c) * 0x100000001b3L;
        return String.format("%016x", hash);
    }

    /** Whether this game's worldgen is vanilla's: no terrain mod and no data pack. */
    public static boolean definitionsAreVanilla() {
        return terrainMods().isEmpty() && ClientWorldgen.dataPackNames().isEmpty();
    }

    /** Loaded mods whose jars ship data/&lt;namespace&gt;/worldgen or dimension files, by id. */
    static List<SeedShare.Mod> terrainMods() {
        TreeMap<String, SeedShare.Mod> mods = new TreeMap<>();
        for (Path root : Services.platform().modRoots()) {
            Path data = root.resolve("data");
            try (Stream<Path> found = Files.isDirectory(data) ? Files.walk(data, 2) : Stream.empty()) {
                if (found.noneMatch(dir -> data.relativize(dir).toString().matches("[^/\\\\]+[/\\\\](worldgen|dimension)"))) continue;
                var ids = MOD_ID.matcher(Files.readString(root.resolve("META-INF/mods.toml")));
                while (ids.find()) {
                    String version = Services.platform().modVersion(ids.group(1));
                    if (version != null) mods.put(ids.group(1), new SeedShare.Mod(ids.group(1), version));
                }
            } catch (IOException unreadable) {
                SeedRenderer.LOGGER.warn("Unreadable mod jar {}", root, unreadable);
            }
        }
        return List.copyOf(mods.values());
    }

    /** Shows a line to the player, when there is one, and logs it. */
    private static void tellPlayer(String text) {
        SeedRenderer.LOGGER.info(text);
        var player = Minecraft.m_91087_().f_91074_;
        if (player != null) player.m_213846_(Component.m_237113_(text));
    }
}
