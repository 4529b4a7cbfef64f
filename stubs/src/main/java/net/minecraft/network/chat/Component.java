/* Stand-in for Minecraft (Component), written for this project. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private String style = "";

    private Component(String text) { this.text = text; }
    public static Component m_237113_(String text) { return new Component(text); }
    public Component m_130940_(ChatFormatting format) { style += "[" + format + "] "; return this; }
    public String getString() { return text; }
    public String toString() { return style + text; }
}
