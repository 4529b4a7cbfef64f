/* Stand-in for Brigadier (LongArgumentType), written for this project. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    public static LongArgumentType longArg() { return new LongArgumentType(); }
    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

    public Long parse(String token) throws CommandSyntaxException {
        // A leading plus sign parses here as well, unlike in Brigadier.
        try { return Long.parseLong(token); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid long '" + token + "'"); }
    }
}
