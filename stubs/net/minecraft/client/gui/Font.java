// Stand-in for Minecraft's font (stubs/): every glyph is 6 px wide and lines are 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter();

    public int width(String text) {
        // Gives a fixed 6 per code point, while Minecraft adds up each glyph's own width, and an
        // "i" is narrower.
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public StringSplitter getSplitter() { return splitter; }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int glyphs = Math.max(0, maxWidth / GLYPH_WIDTH);
        return text.length() <= glyphs ? text : text.substring(0, glyphs);
    }

    /** Wraps the text into lines of the width, breaking at the last space that fits. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Integer> codePoints = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.getVisualOrderText().accept((position, style, codePoint) -> codePoints.add(codePoint) & styles.add(style));
        int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        do {
            int end = Math.min(codePoints.size(), start + perLine);
            int next = end;
            if (end < codePoints.size()) {
                // Newlines do not force a break here, unlike in Minecraft's splitter.
                int space = codePoints.subList(start, end + 1).lastIndexOf((int) ' ');
                if (space > 0) {
                    end = start + space;
                    next = end + 1;
                }
            }
            List<Integer> lineCodePoints = codePoints.subList(start, end);
            List<Style> lineStyles = styles.subList(start, end);
            lines.add(sink -> {
                for (int i = 0; i < lineCodePoints.size(); i++) if (!sink.accept(i, lineStyles.get(i), lineCodePoints.get(i))) return false;
                return true;
            });
            start = next;
        } while (start < codePoints.size());
        return lines;
    }
}
