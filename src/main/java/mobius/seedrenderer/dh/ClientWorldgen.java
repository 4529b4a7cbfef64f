/*
 * The worldgen registries as this game instance loads them, for rebuilding a server's terrain on
 * a client: vanilla's data, then every mod jar, then the packs in the game folder's datapacks
 * folder, each over the ones before, into the registries the platform lists; then the biome tags
 * are bound, as the drawn surfaces ask for them. Loaded once and kept.
 */
package mobius.seedrenderer.dh;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mobius.seedrenderer.platform.Services;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.tags.TagManager;
import net.minecraft.world.level.biome.Biome;

/** This game's own worldgen. */
public final class ClientWorldgen {
    private static RegistryAccess loaded;

    private ClientWorldgen() { }

    /** The worldgen registries this game loads; IllegalStateException when its data is broken. */
    public static synchronized RegistryAccess get() {
        if (loaded != null) return loaded;
        List<PackResources> packs = new ArrayList<>(List.of(ServerPacksSource.m_246173_()));
        Services.platform().modRoots().forEach(root -> packs.add(new PathPackResources(root.toString(), root, false)));
        for (Path pack : folderPacks()) {
            String name = pack.getFileName().toString();
            packs.add(Files.isDirectory(pack) ? new PathPackResources(name, pack, false) : new FilePackResources(name, pack.toFile(), false));
        }
        try (MultiPackResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA, packs)) {
            RegistryAccess worldgen = RegistryDataLoader.m_247207_(resources,
                    RegistryAccess.m_206165_(BuiltInRegistries.f_257047_), Services.platform().dynamicRegistries());
            Registry<Biome> biomes = worldgen.m_175515_(Registries.f_256952_);
            Map<TagKey<Biome>, List<Holder<Biome>>> tags = new HashMap<>();
            new TagLoader<Holder<Biome>>(id -> biomes.m_203636_(ResourceKey.m_135785_(Registries.f_256952_, id)),
                    TagManager.m_203918_(Registries.f_256952_)).m_203900_(resources)
                    .forEach((id, members) -> tags.put(TagKey.m_203882_(Registries.f_256952_, id), List.copyOf(members)));
            biomes.m_203652_(tags);
            return loaded = worldgen;
        }
    }

    /** The names of the data packs in the game folder's datapacks folder, which get() loads. */
    public static List<String> dataPackNames() {
        return folderPacks().stream().map(pack -> pack.getFileName().toString()).toList();
    }

    /** The zips and folders in the game folder's datapacks folder, by name. */
    private static List<Path> folderPacks() {
        Path folder = Services.platform().configDir().resolveSibling("datapacks");
        try (Stream<Path> packs = Files.isDirectory(folder) ? Files.list(folder) : Stream.empty()) {
            return packs.filter(pack -> Files.isDirectory(pack) || pack.toString().endsWith(".zip")).sorted().toList();
        } catch (IOException unreadable) {
            throw new IllegalStateException("unreadable " + folder, unreadable);
        }
    }
}
