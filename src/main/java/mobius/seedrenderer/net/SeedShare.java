/*
 * The seed-sharing messages and their bytes. Each is the format number 9, then its fields as
 * DataOutputStream writes them; a reader rejects another format, a list past 4096 entries and
 * bytes left over.
 */
package mobius.seedrenderer.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** What seed sharing says on the wire. */
public final class SeedShare {
    /** The format every message starts with. */
    public static final int FORMAT = 9;

    private SeedShare() { }

    /** A loaded mod and its version. */
    public record Mod(String id, String version) {
        /** "id version", as the player reads it. */
        @Override
        public String toString() { return id + " " + version; }
    }

    /** A client's report: its terrain mods, its worldgen fingerprint and its data pack names. */
    public record ClientMods(List<Mod> mods, String worldgen, List<String> packs) { }

    /** A dimension the server shares: its seed and world type (noise settings). */
    public record World(ResourceKey<Level> dimension, long seed, ResourceLocation worldType) { }

    /** Why the seed is not shared: mods to install, mods to remove ("id version"), packs that differ, a note. */
    public record Refusal(List<Mod> install, List<String> remove, List<String> packs, String note) { }

    /** Writes fields. */
    private interface Out { void write(DataOutputStream out) throws IOException; }

    /** Reads fields. */
    private interface In<T> { T read(DataInputStream in) throws IOException; }

    /** A client's report as bytes. */
    public static byte[] write(ClientMods mods) {
        return bytes(out -> {
            writeMods(out, mods.mods());
            out.writeUTF(mods.worldgen());
            writeTexts(out, mods.packs());
        });
    }

    /** A shared world as bytes. */
    public static byte[] write(World world) {
        return bytes(out -> {
            out.writeUTF(world.dimension().m_135782_().toString());
            out.writeLong(world.seed());
            out.writeUTF(world.worldType().toString());
        });
    }

    /** A refusal as bytes. */
    public static byte[] write(Refusal refusal) {
        return bytes(out -> {
            writeMods(out, refusal.install());
            writeTexts(out, refusal.remove());
            writeTexts(out, refusal.packs());
            out.writeUTF(refusal.note());
        });
    }

    /** A client's report; IllegalArgumentException when the bytes are not one. */
    public static ClientMods readClientMods(byte[] bytes) {
        return read(bytes, in -> new ClientMods(readMods(in), in.readUTF(), readTexts(in)));
    }

    /** A shared world; IllegalArgumentException when the bytes are not one. */
    public static World readWorld(byte[] bytes) {
        return read(bytes, in -> new World(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(in.readUTF())),
                in.readLong(), new ResourceLocation(in.readUTF())));
    }

    /** A refusal; IllegalArgumentException when the bytes are not one. */
    public static Refusal readRefusal(byte[] bytes) {
        return read(bytes, in -> new Refusal(readMods(in), readTexts(in), readTexts(in), in.readUTF()));
    }

    private static byte[] bytes(Out fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(FORMAT);
            fields.write(out);
        } catch (IOException tooLong) {
            throw new IllegalArgumentException(tooLong);
        }
        return bytes.toByteArray();
    }

    private static <T> T read(byte[] bytes, In<T> fields) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            int format = in.readUnsignedByte();
            if (format != FORMAT) throw new IllegalArgumentException("message format " + format + ", expected " + FORMAT);
            T message = fields.read(in);
            if (in.available() > 0) throw new IllegalArgumentException("bytes past the message"); // the ends disagree
            return message;
        } catch (IOException truncated) {
            throw new IllegalArgumentException("truncated message", truncated);
        }
    }

    private static void writeMods(DataOutputStream out, List<Mod> mods) throws IOException {
        writeTexts(out, mods.stream().flatMap(mod -> Stream.of(mod.id(), mod.version())).toList());
    }

    private static List<Mod> readMods(DataInputStream in) throws IOException {
        List<String> texts = readTexts(in);
        if (texts.size() % 2 != 0) throw new IllegalArgumentException("a mod without its version");
        List<Mod> mods = new ArrayList<>();
        for (int i = 0; i < texts.size(); i += 2) mods.add(new Mod(texts.get(i), texts.get(i + 1)));
        return List.copyOf(mods);
    }

    private static void writeTexts(DataOutputStream out, List<String> texts) throws IOException {
        out.writeInt(texts.size());
        for (String text : texts) out.writeUTF(text);
    }

    private static List<String> readTexts(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0 || count > 4096) throw new IllegalArgumentException("a list of " + count + " entries");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) texts.add(in.readUTF());
        return List.copyOf(texts);
    }
}
