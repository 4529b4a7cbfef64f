/* Stand-in for Brigadier (ArgumentBuilder), written for this project. */
package com.mojang.brigadier.builder;

import java.util.*;
import java.util.function.Predicate;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    protected abstract T getThis();
    // Whether a typed token fits this node; an argument node keeps its parsed value.
    public abstract boolean fits(String token, Map<String, Object> arguments) throws CommandSyntaxException;
}
