/* Stand-in for Minecraft (PackResources), written for this project. */
package net.minecraft.server.packs;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import com.google.gson.*;
import net.minecraft.resources.ResourceLocation;

public interface PackResources extends AutoCloseable {
	// Stand-in: the folder holding the pack's data/ tree; null for the built-in vanilla pack.
	Path root();
	default void close() {}
	// Stand-in: the pack's files data/<ns>/<dir>/<path>.json, by id <ns>:<path>.
	default Map<ResourceLocation, JsonObject> read(String dir) {
		Map<ResourceLocation, JsonObject> out = new TreeMap<>();
		Path data = root() == null ? null : root().resolve("data");
		if (data == null || !Files.isDirectory(data)) return out;
		try (var all = Files.walk(data)) {
			for (Path f : all.filter(p -> p.toString().endsWith(".json")).toList()) {
				String rel = data.relativize(f).toString().replace('\\', '/'), ns = rel.substring(0, rel.indexOf('/')), in = rel.substring(ns.length() + 1);
				if (in.startsWith(dir + "/")) out.put(new ResourceLocation(ns, in.substring(dir.length() + 1, in.length() - 5)), JsonParser.parseString(Files.readString(f)).getAsJsonObject());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out;
	}
}
