/* Stand-in for Minecraft (AbstractWidget), written for this project. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    protected final int width, height;
    protected Component message;
    public boolean f_93624_ = true, f_93623_ = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_253211_(int y) { this.y = y; }
    public int m_5711_() { return width; }
    public int m_93694_() { return height; }
    public Component m_6035_() { return message; }
    /**
     * The tooltip is dropped; Minecraft keeps it and shows it on hover.
     */
    public void m_257544_(Tooltip tooltip) { }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public boolean m_93696_() { return focused; }
    public void m_5716_(double mx, double my) { }
    public boolean m_5534_(char c, int modifiers) { return false; }
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { if (f_93624_) m_87963_(g, mouseX, mouseY, partialTick); }

    /**
     * Any button counts here; Minecraft accepts only the left button and plays a click sound.
     */
    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || mx < x || my < y || mx >= x + width || my >= y + height) return false;
        m_5716_(mx, my);
        return true;
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
