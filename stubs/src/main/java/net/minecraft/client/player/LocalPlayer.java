/* Stand-in for Minecraft (LocalPlayer), written for this project. */
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_;
    public final List<Component> chat = new ArrayList<>(); // host: the lines shown in this player's chat

    public LocalPlayer(ClientLevel level, ClientPacketListener connection, double x, double z) { super(level, x, z); f_108617_ = connection; }
    public void m_213846_(Component message) { chat.add(message); }
}
