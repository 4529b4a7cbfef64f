/* Stand-in for Minecraft (Screen), written for this project. */
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { f_96539_ = title; }
    protected void m_7856_() { }
    public <T extends AbstractWidget> T m_142416_(T widget) { children.add(widget); return widget; }
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }
    /**
     * Returns false without asking any widget; Minecraft passes the scroll to the child under the
     * cursor.
     */
    public boolean m_6050_(double x, double y, double delta) { return false; }
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : children) w.m_88315_(g, mouseX, mouseY, partialTick); }
    public void m_280273_(GuiGraphics g) { } // a plain background: no text
    public void m_7379_() { f_96541_.m_91152_(null); }

    // As in Forge's patched game, laying a screen out posts ScreenEvent.Init.Post afterwards.
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
        // Forge also posts ScreenEvent.Init.Pre before the widgets are built; this stub posts only
        // Post.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void m_232761_() {
        children.clear();
        focused = null;
        m_7856_();
    }

    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : children) {
            if (!w.m_6375_(x, y, button)) continue;
            if (focused != null) focused.m_93692_(false);
            focused = children.contains(w) ? w : null; // a click that rebuilt the screen leaves nothing focused
            w.m_93692_(focused != null);
            return true;
        }
        return false;
    }

    // Host: a widget by type and message start (or null); a click on its middle; typing; a frame's strings.
    public <T extends AbstractWidget> T widget(Class<T> type, String message) {
        for (AbstractWidget w : children) if (type.isInstance(w) && w.m_6035_().getString().startsWith(message)) return type.cast(w);
        return null;
    }

    public boolean click(AbstractWidget w) { return m_6375_(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0); }
    public void type(String text) { for (char c : text.toCharArray()) m_5534_(c, 0); }

    public List<String> draw() {
        GuiGraphics g = new GuiGraphics();
        m_88315_(g, 0, 0, 0);
        return g.drawn;
    }
}
