// Stand-in for Mojang's Brigadier (stubs/): turns one typed word into an argument value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier parses from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
