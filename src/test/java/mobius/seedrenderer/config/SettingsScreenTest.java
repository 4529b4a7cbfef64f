/*
 * Job 2 through the mod as Forge joins it: Distant Horizons' config screen gains the SeedGen
 * button, the settings screen edits and saves the real config, and its two fields keep to their
 * rules (blank is off, non-digits clear, the radius is capped at 512, the border is "World border").
 */
package mobius.seedrenderer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;
import com.seibel.distanthorizons.common.wrappers.gui.classicConfig.DhConfigScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import mobius.seedrenderer.forge.SeedGenForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void startTheGame() {
        FMLPaths.CONFIGDIR.set(dir);
        ModList.get().add("distanthorizons", "2.1.2-a", null);
        FMLEnvironment.dist = Dist.CLIENT;
        new SeedGenForge();
    }

    /** A client window of that height, on DH's config screen, after pressing SeedGen. */
    static Screen openSettings(int height) {
        Minecraft mc = new Minecraft(320, height);
        mc.m_91152_(new DhConfigScreen(null));
        mc.f_91080_.click(mc.f_91080_.widget(Button.class, "SeedGen"));
        return mc.f_91080_;
    }

    /** Clicks the field and enters text: digits key by key, anything else pasted. */
    static EditBox enter(Screen s, String field, String text) {
        EditBox box = s.widget(EditBox.class, field);
        s.click(box);
        box.m_94144_("");
        if (text.chars().allMatch(Character::isDigit)) s.type(text); else box.m_94164_(text);
        return box;
    }

    @Test
    void settingsScreenEditsAndSavesTheConfig() throws Exception {
        Screen s = openSettings(240);
        assertInstanceOf(SeedGenConfigScreen.class, s);
        s.click(s.widget(CycleButton.class, "Trees"));
        s.click(s.widget(CycleButton.class, "Extended distance"));
        enter(s, "Extended distance", "70000");
        DhApi.Delayed.configs.graphics().horizontalQuality().setValue(EDhApiHorizontalQuality.HIGH);
        assertTrue(s.draw().stream().anyMatch(l -> l.contains("#FFD070 Horizontal quality is above Medium")));
        // The radius row starts below the view and is reached by turning the wheel.
        assertFalse(s.click(s.widget(EditBox.class, "Real terrain radius")));
        for (int notch = 0; notch < 5; notch++) s.m_6050_(0, 0, -1);
        enter(s, "Real terrain radius", "96");
        s.click(s.widget(Button.class, "Done"));

        assertInstanceOf(DhConfigScreen.class, Minecraft.m_91087_().f_91080_);
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("seedrenderer.json"))).getAsJsonObject();
        assertFalse(saved.get("trees").getAsBoolean());
        assertTrue(saved.get("extendedDistance").getAsBoolean());
        assertEquals(70000, saved.get("extendedDistanceChunks").getAsInt());
        assertEquals(96, saved.get("realTerrainRadiusChunks").getAsInt());
    }

    @Test
    void radiusFieldTakesDigitsUpTo512() {
        Screen s = openSettings(400);
        SeedGenConfig config = SeedGenConfig.get();
        assertEquals("512", enter(s, "Real terrain radius", "999").m_94155_());
        assertEquals(512, config.realTerrainRadiusChunks);
        assertEquals("", enter(s, "Real terrain radius", "12a").m_94155_());
        assertEquals(0, config.realTerrainRadiusChunks);
        enter(s, "Real terrain radius", "40");
        enter(s, "Real terrain radius", "");
        assertEquals(0, config.realTerrainRadiusChunks);
    }

    @Test
    void extendedFieldSaysWorldBorderAtTheBorder() {
        Screen s = openSettings(400);
        SeedGenConfig config = SeedGenConfig.get();
        // No world is loaded, so the border is the vanilla one: 29999984 / 16 chunks.
        assertEquals("World border", enter(s, "Extended distance", "3000000").m_94155_());
        assertEquals(1874999, config.extendedDistanceChunks);
        enter(s, "Extended distance", "100");
        assertEquals("world border", enter(s, "Extended distance", "world border").m_94155_());
        assertEquals(1874999, config.extendedDistanceChunks);
        assertEquals("", enter(s, "Extended distance", "12a").m_94155_());
        assertEquals(0, config.extendedDistanceChunks);
    }
}
