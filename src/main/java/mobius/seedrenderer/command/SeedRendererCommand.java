/*
 * The operators' server command `seedrenderer`: `structures <half>` compares this mod's structure
 * placement with the game's over the chunks around the origin, `icebergs <searchRadius>` its
 * icebergs and sea ice with the world's own at the nearest frozen ocean. Both run on the sender's
 * level on the server thread (they generate chunks) and send every report line back.
 */
package mobius.seedrenderer.command;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import mobius.seedrenderer.dev.IcebergValidation;
import mobius.seedrenderer.dev.StructureValidation;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Registers the developer reports as a server command.
 */
public final class SeedRendererCommand {
    private SeedRendererCommand() {}

    /** Adds {@code seedrenderer structures <half>} and {@code seedrenderer icebergs <searchRadius>}, for operators. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("seedrenderer").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("structures").then(Commands.m_82129_("half", IntegerArgumentType.integer(0, 512))
                        .executes(context -> send(context, StructureValidation.run(context.getSource().m_81372_(),
                                IntegerArgumentType.getInteger(context, "half"))))))
                .then(Commands.m_82127_("icebergs").then(Commands.m_82129_("searchRadius", IntegerArgumentType.integer(0, 100000))
                        .executes(context -> send(context, IcebergValidation.run(context.getSource().m_81372_(),
                                IntegerArgumentType.getInteger(context, "searchRadius")))))));
    }

    /** Sends each report line to the sender; the line count is the command's result. */
    private static int send(CommandContext<CommandSourceStack> context, List<String> lines) {
        for (String line : lines) {
            context.getSource().m_288197_(() -> Component.m_237113_(line), false);
        }
        return lines.size();
    }
}
