/*
 * Finds Distant Horizons' own config screen among the screens the game opens, and makes the
 * SeedGen button that is added to it. DH's screen class is not public, and its name has moved
 * between DH 2.x releases, so it is known by any of the names it has had.
 */
package mobius.seedrenderer.config;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The way from Distant Horizons' config screen into {@link SeedGenConfigScreen}.
 */
public final class SeedGenScreens {
    /** The class names of Distant Horizons' config screen: its own file in later 2.x releases, nested before. */
    private static final Set<String> DH_CONFIG_SCREENS = Set.of(
            "com.seibel.distanthorizons.common.wrappers.gui.classicConfig.DhConfigScreen",
            "com.seibel.distanthorizons.common.wrappers.gui.ClassicConfigGUI$DhConfigScreen",
            "com.seibel.distanthorizons.common.wrappers.gui.ClassicConfigGUI$ConfigScreen");
    /** The button's size, and its margin from the screen's top right corner. */
    private static final int WIDTH = 80;
    private static final int HEIGHT = 20;
    private static final int MARGIN = 6;

    private SeedGenScreens() { }

    /** Whether the screen is Distant Horizons' own config screen. */
    public static boolean isDistantHorizonsConfig(Screen screen) {
        return screen != null && DH_CONFIG_SCREENS.contains(screen.getClass().getName());
    }

    /**
     * A "SeedGen" button for the top right corner of a screen {@code width} wide; pressing it opens
     * the settings, which return to {@code parent} when left.
     */
    public static Button createButton(Minecraft minecraft, Screen parent, int width) {
        return Button.m_253074_(Component.m_237113_("SeedGen"),
                        button -> minecraft.m_91152_(new SeedGenConfigScreen(parent)))
                .m_252987_(width - WIDTH - MARGIN, MARGIN, WIDTH, HEIGHT)
                .m_253136_();
    }
}
