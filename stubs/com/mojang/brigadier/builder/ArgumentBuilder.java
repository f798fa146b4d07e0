// Stand-in for Mojang's Brigadier (stubs/): a command node with its children and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public String name() { return name; }
    public List<ArgumentBuilder<S, ?>> children() { return children; }
    public Command<S> command() { return command; }
    /**
     * Not in Brigadier, whose builders build nodes; here the dispatcher walks the builders
     * directly.
     */
    public boolean isLiteral() { return true; }
    public Object parse(String word) throws CommandSyntaxException { return word; }
}
