// Stand-in for Minecraft's text field (stubs/): typing edits the value within its maximum length and
// tells the responder; Backspace deletes the last character.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) changed(value.substring(0, maxLength));
    }

    public void setValue(String value) {
        changed(value.length() > maxLength ? value.substring(0, maxLength) : value);
    }

    private void changed(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event) { return active; }

    /**
     * Each character is appended at the end and true is returned whatever happens; Minecraft's
     * EditBox inserts at the cursor, only while focused and editable, and only characters allowed
     * in chat.
     */
    @Override
    public boolean charTyped(char character) {
        if (value.length() < maxLength) changed(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled, and it always removes the last character; Minecraft's EditBox
        // removes the character before the cursor, deletes a word with Control, and also handles
        // arrows, Home, End and selection.
        if (event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
        changed(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.text(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
