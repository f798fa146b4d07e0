// Stand-in for Minecraft's mouse button event (stubs/): where, in GUI units, and which button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() { return buttonInfo.button(); }
}
