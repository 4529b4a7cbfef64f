/* Stand-in for Brigadier (LiteralArgumentBuilder), written for this project. */
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    public String getLiteral() { return literal; }
    protected LiteralArgumentBuilder<S> getThis() { return this; }
    /**
     * Brigadier builders have no fits; they build nodes that parse.
     */
    public boolean fits(String token, Map<String, Object> arguments) { return literal.equals(token); }
}
