/* Stand-in for Minecraft (MinecraftServer), written for this project. */
package net.minecraft.server;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

public class MinecraftServer {
	private final boolean dedicated;
	private final RegistryAccess.Frozen registries;
	private final PackRepository packs;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private int ticks, halts;

	public MinecraftServer(long seed, boolean dedicated) { this(seed, dedicated, List.of()); }
	// Host: a server whose world also has these data packs (folders or zips), loaded after vanilla.
	public MinecraftServer(long seed, boolean dedicated, List<Path> dataPacks) {
		this.dedicated = dedicated;
		List<Pack> selected = new ArrayList<>(List.of(new Pack("vanilla")));
		List<PackResources> data = new ArrayList<>(List.of(ServerPacksSource.m_246173_()));
		for (Path p : dataPacks) {
			String name = p.getFileName().toString();
			selected.add(new Pack("file/" + name));
			data.add(Files.isDirectory(p) ? new PathPackResources(name, p, false) : new FilePackResources(name, p.toFile(), false));
		}
		packs = new PackRepository(selected);
		try (var resources = new MultiPackResourceManager(PackType.SERVER_DATA, data)) {
			registries = RegistryDataLoader.m_247207_(resources, RegistryAccess.m_206165_(BuiltInRegistries.f_257047_), RegistryDataLoader.f_243803_);
		}
		var lists = registries.m_175515_(Registries.f_273919_);
		level(Level.f_46428_, false, -64, 384, "overworld", MultiNoiseBiomeSource.m_274591_(lists.m_246971_(MultiNoiseBiomeSourceParameterLists.f_273878_)), seed);
		level(Level.f_46429_, true, 0, 256, "nether", MultiNoiseBiomeSource.m_274591_(lists.m_246971_(MultiNoiseBiomeSourceParameterLists.f_273830_)), seed);
		level(Level.f_46430_, false, 0, 256, "end", TheEndBiomeSource.m_254978_(registries.m_255025_(Registries.f_256952_)), seed);
	}
	private void level(ResourceKey<Level> key, boolean ceiling, int minY, int height, String settings, BiomeSource biomes, long seed) {
		var noise = registries.m_175515_(Registries.f_256932_).m_246971_(ResourceKey.m_135785_(Registries.f_256932_, new ResourceLocation(settings)));
		levels.put(key, new ServerLevel(this, key, new DimensionType(ceiling, minY, height), new NoiseBasedChunkGenerator(biomes, noise), seed));
	}
	public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
	public Iterable<ServerLevel> m_129785_() { return levels.values(); }
	public boolean m_6982_() { return dedicated; }
	/**
	 * Only counts the call, unlike Minecraft, which stops the server loop and, when asked to wait,
	 * joins its thread.
	 */
	public void m_7570_(boolean wait) { halts++; }
	public RegistryAccess.Frozen m_206579_() { return registries; }
	public PackRepository m_129891_() { return packs; }
	/**
	 * Always queues until tick, whereas Minecraft can run the task at once when called on the
	 * server thread.
	 */
	public void execute(Runnable task) { tasks.add(task); }

	// Host: puts a new player into a level at a block position.
	public ServerPlayer addPlayer(ServerLevel level, int x, int z) {
		ServerPlayer p = new ServerPlayer(this, level, x + 0.5, z + 0.5);
		level.m_6907_().add(p);
		return p;
	}
	// Host: one server tick: runs the tasks handed to execute; the host posts Forge's tick events itself.
	public int tick() {
		for (Runnable t; (t = tasks.poll()) != null; ) t.run();
		return ++ticks;
	}
	// Host: how many times the server was asked to halt.
	public int halts() { return halts; }
}
