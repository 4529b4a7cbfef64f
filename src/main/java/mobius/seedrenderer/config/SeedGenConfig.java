/*
 * The mod's settings: one shared instance, read once per game start from seedrenderer.json in the
 * platform's config directory (Gson), with the defaults below wherever the file is absent,
 * unreadable or silent about a setting. The settings screen writes the public fields and calls
 * save; everything else only reads them, mostly through the clamping accessors.
 */
package mobius.seedrenderer.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import mobius.seedrenderer.SeedRenderer;
import mobius.seedrenderer.platform.Services;

/**
 * The settings, as saved in {@code seedrenderer.json}.
 */
public final class SeedGenConfig {
    /** The file's name inside the config directory. */
    private static final String FILE = "seedrenderer.json";
    /** The largest real-terrain radius in chunks. */
    private static final int MAX_REAL_TERRAIN_RADIUS = 512;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /** The shared instance, read on first use. */
    private static SeedGenConfig instance;

    /** How far terrain is drawn the fast, smooth way. */
    public enum DistantTerrain { AUTO, SMOOTH, FULL }

    /** The master switch: off leaves distant terrain to Distant Horizons. */
    public boolean enabled = true;
    /** Whether the typed extended distance replaces Distant Horizons' render distance. */
    public boolean extendedDistance = false;
    /** Villages, outposts and temples in the drawn terrain. */
    public boolean structures = true;
    /** Trees in the drawn terrain. */
    public boolean trees = true;
    /** Kelp, sea ice and iceberg ice in the drawn terrain. */
    public boolean waterFeatures = true;
    /** Whether a server's terrain is drawn here from its shared seed. */
    public boolean serverGeneration = true;
    /** Whether real chunks are used within {@link #realTerrainRadius()} of the player. */
    public boolean realTerrain = false;
    /** The fast distant-terrain mode. */
    public DistantTerrain distantTerrain = DistantTerrain.AUTO;
    /** The real-terrain radius as typed, in chunks. */
    public int realTerrainRadiusChunks = 0;
    /** The extended distance as typed, in chunks. */
    public int extendedDistanceChunks = 0;

    /** The shared settings, read from the file the first time they are asked for. */
    public static synchronized SeedGenConfig get() {
        if (instance == null) {
            instance = load(Services.platform().configDir().resolve(FILE));
        }
        return instance;
    }

    /** Reads the file; defaults when it is absent or cannot be read. */
    private static SeedGenConfig load(Path file) {
        if (!Files.isRegularFile(file)) {
            return new SeedGenConfig();
        }
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            SeedGenConfig read = GSON.fromJson(in, SeedGenConfig.class);
            // An empty file reads as null, and a mode name this build does not know as a null mode.
            if (read == null) {
                return new SeedGenConfig();
            }
            if (read.distantTerrain == null) {
                read.distantTerrain = DistantTerrain.AUTO;
            }
            return read;
        } catch (IOException | RuntimeException unreadable) {
            SeedRenderer.LOGGER.warn("Seed Renderer could not read {}, using the defaults: {}", file, unreadable.toString());
            return new SeedGenConfig();
        }
    }

    /** Writes these settings to the file, through a temporary file so a failed write leaves the old one. */
    public void save() {
        Path file = Services.platform().configDir().resolve(FILE);
        try {
            Files.createDirectories(file.getParent());
            Path temp = file.resolveSibling(FILE + ".tmp");
            try (Writer out = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                GSON.toJson(this, out);
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException failed) {
            SeedRenderer.LOGGER.warn("Seed Renderer could not save {}: {}", file, failed.toString());
        }
    }

    /** The real-terrain radius in chunks, from 0 to 512. */
    public int realTerrainRadius() {
        return Math.max(0, Math.min(MAX_REAL_TERRAIN_RADIUS, realTerrainRadiusChunks));
    }

    /** The extended distance in force, in chunks: 0 while the switch is off. */
    public int extendedDistance() {
        return extendedDistance ? Math.max(0, extendedDistanceChunks) : 0;
    }

    /** The extended distance as typed, whether or not the switch is on. */
    public int extendedDistanceTyped() {
        return extendedDistanceChunks;
    }

    /** Every setting on one line, for the log. */
    public String summary() {
        return "enabled=" + enabled + ", distantTerrain=" + distantTerrain
                + ", extendedDistance=" + (extendedDistance ? "on" : "off") + " (" + extendedDistanceChunks + " chunks)"
                + ", structures=" + structures + ", trees=" + trees + ", waterFeatures=" + waterFeatures
                + ", serverGeneration=" + serverGeneration
                + ", realTerrain=" + realTerrain + " (radius " + realTerrainRadius() + " chunks)";
    }
}
