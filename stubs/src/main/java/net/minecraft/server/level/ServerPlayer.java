/* Stand-in for Minecraft (ServerPlayer), written for this project. */
package net.minecraft.server.level;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(new Connection());
	private final MinecraftServer server;
	private final List<Component> received = new CopyOnWriteArrayList<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, double x, double z) { super(level, x, z); this.server = server; }
	public MinecraftServer m_20194_() { return server; }
	public ServerLevel m_284548_() { return (ServerLevel) level; }
	/**
	 * Stores the message for messages() instead of sending a packet to the client.
	 */
	public void m_213846_(Component message) { received.add(message); }
	// Host: the chat lines this player has been sent, oldest first.
	public List<Component> messages() { return received; }
}
