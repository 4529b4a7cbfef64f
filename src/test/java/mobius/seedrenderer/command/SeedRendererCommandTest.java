/*
 * Job 9 through the mod as Forge joins it: the command registered on Forge's RegisterCommandsEvent
 * runs both reports on the sender's level and sends their lines back; a sender who is not an
 * operator cannot run it.
 */
package mobius.seedrenderer.command;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;

import mobius.seedrenderer.dev.StructureValidation;
import mobius.seedrenderer.forge.SeedGenForge;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeedRendererCommandTest {
    @TempDir
    static Path dir;
    static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    /** Seed 26's overworld has a frozen ocean at the origin. */
    static final MinecraftServer SERVER = new MinecraftServer(26L, true);

    @BeforeAll
    static void startTheServer() {
        FMLPaths.CONFIGDIR.set(dir);
        new SeedGenForge();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
    }

    /** What the sender was told after typing the line. */
    static List<String> type(String line, CommandSourceStack sender) throws CommandSyntaxException {
        COMMANDS.execute(line, sender);
        return sender.sent.stream().map(Component::getString).toList();
    }

    @Test
    void structuresReportComesBackLineByLine() throws Exception {
        List<String> told = type("seedrenderer structures 6", new CommandSourceStack(SERVER.m_129783_()));
        assertEquals(StructureValidation.run(SERVER.m_129783_(), 6), told);
    }

    @Test
    void icebergsReportFindsTheFrozenOcean() throws Exception {
        List<String> told = type("seedrenderer icebergs 500", new CommandSourceStack(SERVER.m_129783_()));
        assertTrue(told.stream().anyMatch(line -> line.startsWith("Frozen ocean at")), String.join("\n", told));
        assertTrue(told.stream().anyMatch(line -> line.startsWith("ice at the waterline: ours ")), String.join("\n", told));
    }

    @Test
    void onlyOperatorsMayRunIt() {
        CommandSourceStack player = new CommandSourceStack(SERVER.m_129783_());
        player.permissionLevel = 0;
        assertThrows(CommandSyntaxException.class, () -> type("seedrenderer structures 6", player));
        assertTrue(player.sent.isEmpty());
    }
}
