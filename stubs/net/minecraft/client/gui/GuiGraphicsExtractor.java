// Stand-in for Minecraft's GUI drawing (stubs/): draws nothing, but records every draw call with the pose
// and scissor applied, so that a frame can be listed.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public enum HoveredTextEffects { TOOLTIP_AND_CURSOR }

    @FunctionalInterface
    public interface TextRenderer {
        void accept(int x, int y, FormattedCharSequence text);
    }

    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public Matrix3x2fStack pose() { return pose; }

    /** What this frame drew, in order. */
    public List<String> drawn() { return drawn; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        box("caja", x1, y1, x2, y2, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        // Minecraft blends from the top colour to the bottom one, but only the top colour is
        // recorded here.
        box("degradado", x1, y1, x2, y2, top);
    }

    public void outline(int x, int y, int width, int height, int color) {
        box("marco", x, y, x + width, y + height, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        int[] clip = scissors.peek();
        // A text whose start point lies outside the scissor is dropped whole, and one that starts
        // inside is kept whole, while Minecraft clips the glyphs at the scissor's edge.
        if (clip != null && (at.x < clip[0] || at.y < clip[1] || at.x >= clip[2] || at.y >= clip[3])) return;
        drawn.add(String.format(Locale.ROOT, "texto \"%s\" (%d, %d) #%08X", text, Math.round(at.x), Math.round(at.y), color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        StringBuilder plain = new StringBuilder();
        text.accept((position, style, codePoint) -> plain.appendCodePoint(codePoint) != null);
        text(font, plain.toString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public TextRenderer textRenderer(HoveredTextEffects effects) {
        return (x, y, text) -> text(Minecraft.getInstance().font, text, x, y, 0xFFFFFFFF);
    }

    public void item(ItemStack stack, int x, int y) {
        // Writes the item's name in brackets as text, where Minecraft draws its icon.
        text(Minecraft.getInstance().font, "[" + stack.getHoverName().getString() + "]", x, y, 0xFFFFFFFF);
    }

    public void setTooltipForNextFrame(Component text, int x, int y) {
        drawn.add(String.format(Locale.ROOT, "tooltip \"%s\" (%d, %d)", text.getString(), x, y));
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        setTooltipForNextFrame(text, x, y);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
        scissors.push(new int[]{Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y)});
    }

    public void disableScissor() {
        scissors.pop();
    }

    private void box(String kind, int x1, int y1, int x2, int y2, int color) {
        Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
        int left = Math.round(from.x), top = Math.round(from.y), right = Math.round(to.x), bottom = Math.round(to.y);
        int[] clip = scissors.peek();
        if (clip != null) {
            left = Math.max(left, clip[0]);
            top = Math.max(top, clip[1]);
            right = Math.min(right, clip[2]);
            bottom = Math.min(bottom, clip[3]);
        }
        if (left >= right || top >= bottom) return;
        drawn.add(String.format(Locale.ROOT, "%s (%d, %d)-(%d, %d) #%08X", kind, left, top, right, bottom, color));
    }
}
