// Stand-in for Minecraft's styled text (stubs/): visits its characters with their styles.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(Sink sink);

    @FunctionalInterface
    interface Sink {
        boolean accept(int position, Style style, int codePoint);
    }

    static FormattedCharSequence codepoint(int codePoint, Style style) {
        return sink -> sink.accept(0, style, codePoint);
    }
}
