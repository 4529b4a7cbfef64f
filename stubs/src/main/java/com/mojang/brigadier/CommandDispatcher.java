/* Stand-in for Brigadier (CommandDispatcher), written for this project. */
package com.mojang.brigadier;

import java.util.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A root with the same literal is replaced here, while Brigadier merges the new node's
        // children and command into the existing one.
        roots.removeIf(r -> r.getLiteral().equals(command.getLiteral()));
        roots.add(command);
    }

    // Walks the tree one space-separated token at a time; the first child the token fits is taken.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> next = roots;
        ArgumentBuilder<S, ?> node = null;
        // Runs of spaces between tokens are accepted here, while Brigadier rejects a doubled
        // space.
        for (String token : input.trim().split(" +")) {
            CommandSyntaxException bad = new CommandSyntaxException("Unknown or incorrect argument '" + token + "' in: " + input);
            node = null;
            for (ArgumentBuilder<S, ?> child : next) {
                try {
                    if (child.requirement.test(source) && child.fits(token, arguments)) { node = child; break; }
                } catch (CommandSyntaxException e) {
                    bad = e;
                }
            }
            if (node == null) throw bad;
            next = node.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
