/* Stand-in for Minecraft (CommandSourceStack), written for this project. */
package net.minecraft.commands;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final ServerLevel level;
    public final List<Component> sent = new ArrayList<>(); // host: what the source was told
    public int permissionLevel = 4; // host: the sender's operator level (the console's by default)

    public CommandSourceStack(ServerLevel level) { this.level = level; }
    public void m_288197_(Supplier<Component> message, boolean broadcast) { sent.add(message.get()); }
    public ServerLevel m_81372_() { return level; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
}
