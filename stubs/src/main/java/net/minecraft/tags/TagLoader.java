/* Stand-in for Minecraft (TagLoader), written for this project. */
package net.minecraft.tags;

import java.util.*;
import java.util.function.Function;
import com.google.gson.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ResourceManager;

public class TagLoader<T> {
	private final Function<ResourceLocation, Optional<? extends T>> lookup;
	private final String dir;

	public TagLoader(Function<ResourceLocation, Optional<? extends T>> lookup, String dir) { this.lookup = lookup; this.dir = dir; }
	// Each pack's tag files add their values in pack order ("replace" starts a tag over); unknown ids are skipped.
	public Map<ResourceLocation, Collection<T>> m_203900_(ResourceManager resources) {
		Map<ResourceLocation, Collection<T>> tags = new TreeMap<>();
		for (PackResources pack : resources.packs()) {
			(pack.root() == null ? RegistryDataLoader.vanillaTags(dir) : pack.read(dir)).forEach((id, json) -> {
				Collection<T> members = json.has("replace") && json.get("replace").getAsBoolean() ? new LinkedHashSet<>() : tags.getOrDefault(id, new LinkedHashSet<>());
				for (JsonElement v : json.getAsJsonArray("values")) if (!v.getAsString().startsWith("#")) lookup.apply(new ResourceLocation(v.getAsString())).ifPresent(members::add);
				tags.put(id, members);
			});
		}
		return tags;
	}
}
