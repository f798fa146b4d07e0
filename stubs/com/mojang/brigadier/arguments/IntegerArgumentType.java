// Stand-in for Mojang's Brigadier (stubs/): a whole number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    /**
     * This stub parses one whole word with its own Spanish messages, unlike Brigadier, which reads
     * the number from a StringReader.
     */
    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Se esperaba un número entero: " + word);
        }
        if (value < minimum) throw new CommandSyntaxException("El número no puede ser menor que " + minimum + "; se encontró " + value);
        if (value > maximum) throw new CommandSyntaxException("El número no puede ser mayor que " + maximum + "; se encontró " + value);
        return value;
    }
}
