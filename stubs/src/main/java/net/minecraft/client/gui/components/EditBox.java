/* Stand-in for Minecraft (EditBox), written for this project. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursor;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); this.font = font; }
    /**
     * Lowering the limit keeps longer text here; Minecraft's setter cuts the value down.
     */
    public void m_94199_(int maxLength) { this.maxLength = maxLength; }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public String m_94155_() { return value; }
    public void m_94196_(int position) { cursor = Math.max(0, Math.min(value.length(), position)); }

    public void m_94144_(String text) { set(text, text.length()); }

    // Typing or pasting puts text in at the cursor, as much as fits.
    public void m_94164_(String text) {
        // No selection here; Minecraft's box also replaces selected text and strips disallowed
        // characters.
        String before = value.substring(0, cursor), fit = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        set(before + fit + value.substring(cursor), cursor + fit.length());
    }

    private void set(String text, int at) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = Math.min(at, value.length());
        if (responder != null) responder.accept(value);
    }

    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || !f_93623_ || Character.isISOControl(c)) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean blank = value.isEmpty() && hint != null && !m_93696_();
        g.m_280430_(font, blank ? hint : Component.m_237113_(value), m_252754_() + 4, m_252907_() + (height - 8) / 2, blank ? 0x808080 : 0xE0E0E0);
    }
}
