// Stand-in for Minecraft's keyboard (stubs/): with a screen open keys go to it, else to the key
// mappings and the game's own keys (T and / open the chat, Q drops the held item, F1 hides the GUI).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** action 1 presses, 0 releases. */
    public void keyPress(long handle, int action, KeyEvent event) {
        boolean pressed = action != 0;
        if (minecraft.screen != null) {
            // A key held before the screen opened is still let go.
            if (pressed) minecraft.screen.keyPressed(event);
            else KeyMapping.set(event.key(), false);
            return;
        }
        KeyMapping.set(event.key(), pressed);
        if (!pressed) return;
        // Minecraft handles chat, command and drop through rebindable key mappings, whereas here
        // T, / and Q are fixed.
        switch (event.key()) {
            case InputConstants.KEY_F1 -> minecraft.options.hideGui = !minecraft.options.hideGui;
            case InputConstants.KEY_T -> minecraft.setScreen(new ChatScreen("", false));
            case InputConstants.KEY_SLASH -> minecraft.setScreen(new ChatScreen("/", false));
            case InputConstants.KEY_Q -> {
                if (minecraft.player != null) minecraft.gameMode.dropItem(minecraft.player, event.hasControlDown());
            }
            default -> { }
        }
    }

    public void charTyped(long handle, int codePoint) {
        if (minecraft.screen != null) minecraft.screen.charTyped((char) codePoint);
    }
}
