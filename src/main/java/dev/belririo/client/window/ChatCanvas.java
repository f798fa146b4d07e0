/*
 * Defines the drawing surface that chat windows render onto: its size, font, filled rectangles,
 * plain and formatted text, a clip rectangle, tooltips and hover styles.
 */
package dev.belririo.client.window;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public interface ChatCanvas {

    int width();

    int height();

    Font font();

    void fill(int x, int y, int right, int bottom, int color);

    void text(String text, int x, int y, int color);

    void line(FormattedCharSequence text, int x, int y, int color);

    /**
     * Canvases that do not treat interactive text differently can rely on this default, which
     * ignores the flag.
     */
    default void line(FormattedCharSequence text, int x, int y, int color, boolean interactive) {
        line(text, x, y, color);
    }

    /**
     * Takes the same left, top, right, bottom edge order as fill.
     */
    void clip(int x, int y, int right, int bottom);

    void unclip();

    void tooltip(Component text, int mouseX, int mouseY);

    void hover(Style style, int mouseX, int mouseY);

}
