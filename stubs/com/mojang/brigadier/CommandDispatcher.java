// Stand-in for Mojang's Brigadier (stubs/): registers command trees and executes a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns the builder itself; Brigadier builds and returns a LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** True when the first word of the line names a registered command. */
    public boolean knows(String input) {
        String first = input.trim().split(" +")[0];
        return roots.stream().anyMatch(node -> node.name().equals(first) && node.isLiteral());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            // A literal that matches the word wins over an argument of the same level.
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : level) if (child.isLiteral() && child.name().equals(word)) next = child;
            // Only the first argument child is tried, so a failed parse ends the command;
            // Brigadier tries each argument node.
            if (next == null) for (ArgumentBuilder<S, ?> child : level) if (!child.isLiteral() && next == null) next = child;
            if (next == null) throw new CommandSyntaxException("Comando desconocido o incompleto: " + input);
            if (!next.isLiteral()) arguments.put(next.name(), next.parse(word));
            node = next;
            level = node.children();
        }
        if (node == null || node.command() == null) throw new CommandSyntaxException("Comando desconocido o incompleto: " + input);
        return node.command().run(new CommandContext<>(arguments));
    }
}
