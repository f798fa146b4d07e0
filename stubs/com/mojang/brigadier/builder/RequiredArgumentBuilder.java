// Stand-in for Mojang's Brigadier (stubs/): a named argument of a command, parsed by its type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(name);
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    /**
     * Brigadier's RequiredArgumentBuilder has no isLiteral or parse; there the built argument node
     * parses through its type.
     */
    @Override
    public boolean isLiteral() { return false; }

    @Override
    public Object parse(String word) throws CommandSyntaxException { return type.parse(word); }
}
