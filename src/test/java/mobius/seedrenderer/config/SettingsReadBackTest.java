/*
 * Job 2's next start (surefire runs each test class in a new JVM): settings saved by an earlier
 * run are read once at start and shown again on the settings screen.
 */
package mobius.seedrenderer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import mobius.seedrenderer.forge.ForgePlatform;
import mobius.seedrenderer.forge.SeedGenForge;
import mobius.seedrenderer.platform.Services;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsReadBackTest {
    @Test
    void savedSettingsComeBackOnTheNextStart(@TempDir Path dir) {
        FMLPaths.CONFIGDIR.set(dir);
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        // What the earlier run saved, written as it saves: this JVM has not read the settings yet.
        Services.install(new ForgePlatform());
        SeedGenConfig earlier = new SeedGenConfig();
        earlier.trees = false;
        earlier.distantTerrain = SeedGenConfig.DistantTerrain.FULL;
        earlier.extendedDistance = true;
        earlier.extendedDistanceChunks = 5_000_000;
        earlier.realTerrainRadiusChunks = 96;
        earlier.save();

        new SeedGenForge();
        Screen s = SettingsScreenTest.openSettings(400);
        assertEquals("Trees: OFF", s.widget(CycleButton.class, "Trees").m_6035_().getString());
        assertEquals("Distant terrain: Full detail", s.widget(CycleButton.class, "Distant terrain").m_6035_().getString());
        assertEquals("World border", s.widget(EditBox.class, "Extended distance").m_94155_());
        assertEquals("96", s.widget(EditBox.class, "Real terrain radius").m_94155_());
        assertNotNull(s.widget(CycleButton.class, "Extended distance: ON"));
        assertEquals(5_000_000, SeedGenConfig.get().extendedDistance());
    }
}
