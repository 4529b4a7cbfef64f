/* Stand-in for Minecraft (Connection), written for this project. */
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    public Connection peer;
    public boolean modHere;
    public ServerPlayer player;

    // Host: joins a client's connection to the server-side one of its player; says which ends run the mod.
    public static void link(Connection client, ServerPlayer player, boolean clientHasMod, boolean serverHasMod) {
        Connection server = player.f_8906_.f_9742_;
        client.peer = server;
        server.peer = client;
        client.modHere = clientHasMod;
        server.modHere = serverHasMod;
        server.player = player;
    }
}
