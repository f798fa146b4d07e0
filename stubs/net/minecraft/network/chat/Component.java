// Stand-in for Minecraft's chat text (stubs/): a literal with a style and the texts appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public final class Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) { return new Component(text); }
    public static Component empty() { return new Component(""); }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component withColor(int color) {
        style = style.withColor(color);
        return this;
    }

    /**
     * Replaces the whole style; Minecraft's withStyle merges the given style over the current one,
     * keeping the parts it leaves unset.
     */
    public Component withStyle(Style style) {
        this.style = style;
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /**
     * Characters are visited in stored order; Minecraft's visual order text applies bidirectional
     * reordering first.
     */
    public FormattedCharSequence getVisualOrderText() {
        return sink -> visit(sink, Style.EMPTY);
    }

    private boolean visit(FormattedCharSequence.Sink sink, Style parent) {
        Style own = style.applyTo(parent);
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (!sink.accept(i, own, text.codePointAt(i))) return false;
        }
        for (Component sibling : siblings) if (!sibling.visit(sink, own)) return false;
        return true;
    }
}
