/* Stand-in for Forge (ScreenEvent), written for this project. */
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    private ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        private Init(Screen screen) { super(screen); }

        public static class Post extends Init {
            /**
             * Only the screen is taken, unlike Forge's, which also takes the listener list and
             * callbacks.
             */
            public Post(Screen screen) { super(screen); }
            public void addListener(AbstractWidget widget) { getScreen().m_142416_(widget); }
        }
    }
}
