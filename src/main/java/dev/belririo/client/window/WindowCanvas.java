/*
 * Implements ChatCanvas by forwarding each call to the wrapped GuiGraphicsExtractor, using the
 * client's global font for all text.
 */
package dev.belririo.client.window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public record WindowCanvas(GuiGraphicsExtractor graphics) implements ChatCanvas {

    @Override
    public int width() {
        return graphics.guiWidth();
    }

    @Override
    public int height() {
        return graphics.guiHeight();
    }

    @Override
    public Font font() {
        return Minecraft.getInstance().font;
    }

    @Override
    public void fill(int x, int y, int right, int bottom, int color) {
        graphics.fill(x, y, right, bottom, color);
    }

    @Override
    public void text(String text, int x, int y, int color) {
        graphics.text(font(), text, x, y, color);
    }

    @Override
    public void line(FormattedCharSequence text, int x, int y, int color) {
        graphics.text(font(), text, x, y, color);
    }

    @Override
    public void line(FormattedCharSequence text, int x, int y, int color, boolean interactive) {
        if (interactive) {
            // Interactive lines go through a text renderer with tooltip-and-cursor hover effects,
            // so the color argument is unused on this path.
            graphics.textRenderer(GuiGraphicsExtractor.HoveredTextEffects.TOOLTIP_AND_CURSOR)
                .accept(x, y, text);
        } else {
            line(text, x, y, color);
        }
    }

    @Override
    public void clip(int x, int y, int right, int bottom) {
        // Clipping maps onto the graphics scissor, and unclip disables it.
        graphics.enableScissor(x, y, right, bottom);
    }

    @Override
    public void unclip() {
        graphics.disableScissor();
    }

    @Override
    public void tooltip(Component text, int mouseX, int mouseY) {
        // The tooltip is queued for the next frame rather than drawn immediately.
        graphics.setTooltipForNextFrame(text, mouseX, mouseY);
    }

    @Override
    public void hover(Style style, int mouseX, int mouseY) {
        // Hover styles are not handled by this canvas.
    }

}
