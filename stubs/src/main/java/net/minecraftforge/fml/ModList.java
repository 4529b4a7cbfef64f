/* Stand-in for Forge (ModList), written for this project. */
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<IModInfo> mods = new CopyOnWriteArrayList<>();

    private static ModList dedicated; // host: a dedicated server's own mods (its own process in the game)
    private static final ThreadLocal<Boolean> AT_SERVER = ThreadLocal.withInitial(() -> false);

    public static ModList get() { return dedicated != null && AT_SERVER.get() ? dedicated : INSTANCE; }
    // Host: gives a dedicated server its own mod list, which get() answers while code runs at the server end.
    public static ModList dedicatedServer() { if (dedicated == null) dedicated = new ModList(); return dedicated; }
    // Host: runs work at the server end (true) or the client end (false) of a connection.
    public static void atServer(boolean server, Runnable work) {
        boolean was = AT_SERVER.get();
        AT_SERVER.set(server);
        try { work.run(); } finally { AT_SERVER.set(was); }
    }
    public List<IModInfo> getMods() { return mods; }
    public Optional<IModInfo> getModContainerById(String id) { return mods.stream().filter(m -> m.getModId().equals(id)).findFirst(); }

    // Host: loads a mod (root null: no jar), replacing one of the same id; remove unloads it.
    public void add(String id, String version, Path root) { remove(id); mods.add(new Loaded(id, version, root)); }
    public void remove(String id) { mods.removeIf(m -> m.getModId().equals(id)); }

    private record Loaded(String getModId, String getVersion, Path getRootPath) implements IModInfo { }
}
