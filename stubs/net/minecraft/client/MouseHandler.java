// Stand-in for Minecraft's mouse (stubs/): the cursor in window pixels; presses, drags, releases and
// the wheel go to the open screen in GUI units, and in the world a move turns the player.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    public double guiX() {
        return xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth();
    }

    public double guiY() {
        return ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getScreenHeight();
    }

    /** action 1 presses, 0 releases. */
    public void onButton(long handle, MouseButtonInfo info, int action) {
        boolean pressed = action == 1;
        activeButton = pressed ? info.button() : -1;
        Screen screen = minecraft.screen;
        if (screen == null) return;
        MouseButtonEvent event = new MouseButtonEvent(guiX(), guiY(), info);
        if (pressed) screen.mouseClicked(event, false);
        else screen.mouseReleased(event);
    }

    public void onMove(long handle, double x, double y) {
        double dx = x - xpos;
        double dy = y - ypos;
        xpos = x;
        ypos = y;
        Screen screen = minecraft.screen;
        // The screen's mouseMoved is never called here, though Minecraft calls it on every move.
        if (screen != null && activeButton != -1) {
            double scale = (double) minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth();
            screen.mouseDragged(new MouseButtonEvent(guiX(), guiY(), new MouseButtonInfo(activeButton, 0)), dx * scale, dy * scale);
        } else if (screen == null && minecraft.player != null && minecraft.isWindowActive()) {
            turnPlayer(dx, dy);
        }
    }

    private void turnPlayer(double dx, double dy) {
        // Turns by the raw pixel deltas, while Minecraft scales them by the mouse sensitivity and
        // applies them once per frame.
        minecraft.player.turn(dx, dy);
    }

    public void onScroll(long handle, double horizontal, double vertical) {
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(guiX(), guiY(), horizontal, vertical);
    }
}
