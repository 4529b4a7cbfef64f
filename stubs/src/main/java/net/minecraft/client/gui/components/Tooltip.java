/* Stand-in for Minecraft (Tooltip), written for this project. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private Tooltip(Component message) { }
    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
}
