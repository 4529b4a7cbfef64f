/* Stand-in for Forge (ServerLifecycleHooks), written for this project. */
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }
    // Host: as Forge calls them when the server starts and stops.
    public static boolean handleServerAboutToStart(MinecraftServer server) { current = server; return true; }
    public static void handleServerStopped(MinecraftServer server) { if (current == server) current = null; }
}
