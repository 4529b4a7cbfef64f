/* Stand-in for Minecraft (CycleButton), written for this project. */
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final Builder<T> b;
    private final OnValueChange<T> onChange;
    private int index;

    private CycleButton(int x, int y, int w, int h, Component name, Builder<T> b, OnValueChange<T> onChange) {
        super(x, y, w, h, name);
        this.name = name;
        this.b = b;
        this.onChange = onChange;
        index = Math.max(0, b.values.indexOf(b.initial));
        relabel();
    }

    public static Builder<Boolean> m_168916_(boolean initial) { return new Builder<Boolean>(on -> Component.m_237113_(on ? "ON" : "OFF")).m_232502_(List.of(true, false)).m_168948_(initial); }
    public static <T> Builder<T> m_168894_(Function<T, Component> label) { return new Builder<>(label); }
    private void relabel() { message = Component.m_237113_(name.getString() + ": " + b.label.apply(b.values.get(index)).getString()); }

    // A click steps to the next value and tells the responder.
    public void m_5716_(double mx, double my) {
        // Always steps forward; Minecraft steps backwards when Shift is held.
        index = (index + 1) % b.values.size();
        relabel();
        onChange.m_168965_(this, b.values.get(index));
    }

    public interface OnValueChange<T> { void m_168965_(CycleButton<T> button, T value); }

    public static class Builder<T> {
        private final Function<T, Component> label;
        private List<T> values = List.of();
        private T initial;

        private Builder(Function<T, Component> label) { this.label = label; }
        public Builder<T> m_232502_(List<T> values) { this.values = List.copyOf(values); return this; }
        public Builder<T> m_168948_(T initial) { this.initial = initial; return this; }
        public CycleButton<T> m_168936_(int x, int y, int w, int h, Component name, OnValueChange<T> onChange) { return new CycleButton<>(x, y, w, h, name, this, onChange); }
    }
}
