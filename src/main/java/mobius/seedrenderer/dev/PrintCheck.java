/*
 * Logs diagnostics that compare the server's worldgen registries with the ones held by
 * ClientWorldgen, then hands control back through the halt callback. run is the only entry point
 * and calls the helpers in a fixed order, each once for the server side and once for the client
 * side. Their output is the selected pack ids, registry entry counts, a tag check, per-field
 * hashes of the noise settings and a fingerprint comparison. Nothing is stored between calls;
 * every result goes straight to SeedRenderer.LOGGER under the "[printCheck]" prefix.
 */
package mobius.seedrenderer.dev;

import java.util.List;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.dh.ClientWorldgen;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.Pack;

/**
 * Logs what the server's and the client's worldgen registries hold, so the two sides
 * can be compared.
 */
public final class PrintCheck {
	/** Turned on with {@code -Dseedrenderer.printCheck=true}. */
	public static final boolean ON = Boolean.getBoolean("seedrenderer.printCheck");

	private PrintCheck() {}

	/**
	 * Logs the selected packs, registry sizes, tag binding, noise settings fields and
	 * registry fingerprints of both sides, then runs {@code halt}.
	 */
	public static void run(MinecraftServer server, Runnable halt) {
		// Logs the id of each pack the server reports as selected, one line per pack, so the list
		// can be set beside the client's folder pack names on the next line.
		for (Pack pack : server.m_129891_().m_10524_()) {
			SeedRenderer.LOGGER.info("[printCheck] selected pack id {}", pack.m_10446_());
		}
		SeedRenderer.LOGGER.info("[printCheck] client folder packs {}", ClientWorldgen.dataPackNames());
		sizes("server", server.m_206579_());
		sizes("client", ClientWorldgen.get());
		tagsBound("server", server.m_206579_());
		tagsBound("client", ClientWorldgen.get());
		whichField("server", server.m_206579_());
		whichField("client", ClientWorldgen.get());
		// The fingerprint comparison is only logged; the method goes on to halt whether the result
		// is SAME or DIFFERENT.
		var asTheServer = SeedSharing.fingerprintOf(server.m_206579_());
		// A client side that is not loaded has no fingerprint and compares as DIFFERENT.
		var asAClient = ClientWorldgen.get() == null ? null : SeedSharing.fingerprintOf(ClientWorldgen.get());
		boolean same = asTheServer.equals(asAClient);
		SeedRenderer.LOGGER.info("[printCheck] server {} / client {} -> {}. "
				+ "Expect SAME where both sides hold the same packs, DIFFERENT where the server has one the client has not.",
			asTheServer, asAClient, same ? "SAME" : "DIFFERENT");
		// halt runs only after every report above has been logged, so whatever the caller does to
		// stop follows the whole printout.
		halt.run();
	}

	/**
	 * Logs whether badlands resolves as IS_BADLANDS and as IS_FOREST, which shows
	 * whether biome tags are bound on that side at all.
	 */
	private static void tagsBound(String whose, net.minecraft.core.RegistryAccess registries) {
		// A null registry access logs nothing for that side.
		if (registries == null) return;
		try {
			// The catch also covers a failed lookup of the biome registry or the badlands entry,
			// which is then reported as unusable tags.
			var biomes = registries.m_175515_(net.minecraft.core.registries.Registries.f_256952_);
			var badlands = biomes.m_246971_(net.minecraft.world.level.biome.Biomes.f_48159_);
			SeedRenderer.LOGGER.info("[printCheck] {} tags: badlands is IS_BADLANDS -> {}, IS_FOREST -> {}",
				whose,
				badlands.m_203656_(net.minecraft.tags.BiomeTags.f_207607_),
				badlands.m_203656_(net.minecraft.tags.BiomeTags.f_207611_));
		} catch (RuntimeException | LinkageError unbound) {
			SeedRenderer.LOGGER.error("[printCheck] {} tags are NOT usable, so every section would die on the first surface it resolves: {}",
				whose, unbound.toString());
		}
	}

	/**
	 * Logs, per top-level field of the encoded noise settings, the sum of the hashes of
	 * that field over all settings, so the two sides can be compared field by field.
	 */
	private static void whichField(String whose, net.minecraft.core.RegistryAccess registries) {
		if (registries == null) return;
		try {
			var ops = net.minecraft.resources.RegistryOps.m_255058_(com.mojang.serialization.JsonOps.INSTANCE, registries);
			// A TreeMap keeps field names sorted, so the server and client lines list fields in
			// the same order and can be compared by eye.
			var perField = new java.util.TreeMap<String, Integer>();
			registries.m_255025_(net.minecraft.core.registries.Registries.f_256932_).m_214062_().forEach(holder -> {
				// A failed encoding yields null and is skipped, as is any result that is not a
				// JSON object.
				var json = net.minecraft.world.level.levelgen.NoiseGeneratorSettings.f_64430_
					.encodeStart(ops, holder.m_203334_()).result().orElse(null);
				if (json instanceof com.google.gson.JsonObject object) {
					// Each field's JSON text hash is added to its running total, so order does not
					// matter; for two settings with "sea_level" encoded as 63 and -64 the entry
					// becomes "63".hashCode() + "-64".hashCode(), wrapping silently on int
					// overflow.
					object.entrySet().forEach(field -> perField.merge(
						field.getKey(), field.getValue().toString().hashCode(), Integer::sum));
				}
			});
			SeedRenderer.LOGGER.info("[printCheck] {} noise_settings fields: {}", whose, perField);
		} catch (RuntimeException | LinkageError unreadable) {
			SeedRenderer.LOGGER.info("[printCheck] {} noise_settings fields unreadable: {}", whose, unreadable.toString());
		}
	}

	/**
	 * Logs, for three registries, the path of the registry key and its entry count, or "NO SUCH
	 * LOOKUP" when this access has no lookup for it.
	 */
	private static void sizes(String whose, net.minecraft.core.RegistryAccess registries) {
		// A null registry access logs nothing for that side.
		if (registries == null) return;
		for (var which : List.of(
				Registries.f_256932_,
				Registries.f_257040_,
				Registries.f_256952_)) {
			SeedRenderer.LOGGER.info("[printCheck] {} {} -> {}", whose,
				which.m_135782_().m_135815_(),
				registries.m_254861_(which).map(lookup -> String.valueOf(lookup.m_214062_().count()))
					.orElse("NO SUCH LOOKUP"));
		}
		// The class name of the overworld/offset entry is logged only when both the lookup and
		// that entry exist, and it shows which implementation the entry resolved to on this side.
		registries.m_254861_(Registries.f_257040_).ifPresent(functions ->
			functions.m_254902_(net.minecraft.resources.ResourceKey.m_135785_(
				Registries.f_257040_,
				new net.minecraft.resources.ResourceLocation("overworld/offset")))
				.ifPresent(offset -> SeedRenderer.LOGGER.info(
					"[printCheck] {} overworld/offset is {}", whose, offset.m_203334_().getClass().getSimpleName())));
	}
}
