/* Stand-in for Minecraft (GuiGraphics), written for this project. */
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>(); // host: "y x #colour text" per string, in order

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) { m_280430_(font, text, centreX - font.m_92895_(text.getString()) / 2, y, colour); }

    public int m_280430_(Font font, Component text, int x, int y, int colour) {
        drawn.add(String.format("%4d %4d #%06X %s", y, x, colour & 0xFFFFFF, text.getString()));
        return x + font.m_92895_(text.getString());
    }
}
