// Stand-in for Minecraft's widgets (stubs/): a box on a screen with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected Component message;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Ignores active here, while Minecraft's widget must also be active and visible.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Always false here, whereas Minecraft's widget handles a click that lands inside it.
     */
    public boolean mouseClicked(MouseButtonEvent event) { return false; }
    public boolean keyPressed(KeyEvent event) { return false; }
    public boolean charTyped(char character) { return false; }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY);
}
