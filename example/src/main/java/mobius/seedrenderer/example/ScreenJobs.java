/*
 * Job 2 on the stand-in client: opens Distant Horizons' config screen (Forge posts its Init event),
 * presses the SeedGen button the mod added, clicks the switches, types into both fields, turns the
 * wheel and presses Done, printing the screen and the saved file. "job2-again" is the next start.
 */
package mobius.seedrenderer.example;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.config.EDhApiHorizontalQuality;
import com.seibel.distanthorizons.common.wrappers.gui.classicConfig.DhConfigScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import mobius.seedrenderer.config.SeedGenConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

/** The settings screen, as a player uses it. */
final class ScreenJobs {
    private ScreenJobs() { }

    static void run(String job) throws Exception {
        // job2 starts from a fresh install; job2-again reads back what job2 saved (HostExample.main).
        HostExample.host(1L, false, true);
        Minecraft mc = Minecraft.m_91087_();
        // The player has set Distant Horizons' horizontal quality above Medium.
        DhApi.Delayed.configs.graphics().horizontalQuality().setValue(EDhApiHorizontalQuality.HIGH);

        mc.m_91152_(new DhConfigScreen(null));
        show("Distant Horizons' config screen", mc.f_91080_);
        mc.f_91080_.click(mc.f_91080_.widget(Button.class, "SeedGen"));
        Screen s = mc.f_91080_;
        if (job.equals("job2-again")) {
            System.out.println("read back: " + SeedGenConfig.get().summary());
            show("settings screen, as opened", s);
            s.m_6050_(0, 0, -5);
            show("settings screen, scrolled down", s);
            return;
        }
        show("SeedGen settings, as opened", s);
        click(s, "Extended distance", "SeedGen", "SeedGen", "Extended distance", "Distant terrain", "Structures", "Trees", "Real terrain nearby");
        type(s, "Extended distance", "World border", "", "3000000", "", "12a", "70000");
        System.out.println("Real terrain radius field visible: " + s.widget(EditBox.class, "Real terrain radius").f_93624_);
        for (int notch = 0; notch < 5; notch++) s.m_6050_(0, 0, -1);
        System.out.println("after 5 wheel notches down, visible: " + s.widget(EditBox.class, "Real terrain radius").f_93624_);
        click(s, "Real terrain nearby");
        type(s, "Real terrain radius", "64", "", "999", "", "12a", "96");
        show("SeedGen settings, after the edits", s);

        s.click(s.widget(Button.class, "Done"));
        Path file = Path.of("run", "config", "seedrenderer.json");
        System.out.println("Done -> back on " + mc.f_91080_.getClass().getSimpleName() + "; saved " + file + ":");
        System.out.println(Files.readString(file));
    }

    /** Clicks each switch and prints what it says then (and the extended distance switch after the master switch). */
    private static void click(Screen s, String... names) {
        for (String name : names) {
            boolean hit = s.click(s.widget(CycleButton.class, name));
            System.out.println("click " + name + " -> " + (hit ? s.widget(CycleButton.class, name).m_6035_().getString()
                    + (name.equals("SeedGen") ? " | " + s.widget(CycleButton.class, "Extended distance").m_6035_().getString() : "")
                    : "missed: scrolled out of view"));
        }
    }

    /** Clicks a field, then enters each text: digits key by key, words pasted, "" cleared (select all, delete). */
    private static void type(Screen s, String field, String... entries) {
        EditBox box = s.widget(EditBox.class, field);
        s.click(box);
        for (String text : entries) {
            if (text.isEmpty()) box.m_94144_(""); else if (text.chars().allMatch(Character::isDigit)) s.type(text); else box.m_94164_(text);
            SeedGenConfig c = SeedGenConfig.get();
            System.out.printf("%-16s into %s -> field \"%s\" (config: extendedDistanceChunks %d, realTerrainRadiusChunks %d)%n",
                    text.isEmpty() ? "clear" : '"' + text + '"', field, box.m_94155_(), c.extendedDistanceChunks, c.realTerrainRadiusChunks);
        }
    }

    private static void show(String title, Screen s) {
        System.out.println("--- " + title + " (y x colour text) ---");
        s.draw().stream().sorted().forEach(line -> System.out.println("  " + line));
    }
}
