// Stand-in for Minecraft's key event (stubs/): a GLFW key code and its modifiers.
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int key, int modifiers) {
    /**
     * Only the Control bit counts here; Minecraft reads the Command (Super) bit instead on macOS.
     */
    public boolean hasControlDown() { return (modifiers & InputConstants.MOD_CONTROL) != 0; }
}
