// Stand-in for Minecraft's text measuring (stubs/): every glyph has the font's fixed width.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public class StringSplitter {
    public float stringWidth(FormattedCharSequence text) {
        int[] glyphs = {0};
        text.accept((position, style, codePoint) -> ++glyphs[0] > 0);
        // Style is ignored here, though Minecraft's bold glyphs are wider.
        return glyphs[0] * Font.GLYPH_WIDTH;
    }
}
