// Stand-in for Minecraft's key mappings (stubs/): counts the presses of its key and knows if it is held.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    public enum Category { MULTIPLAYER }

    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        // Unlike Minecraft, this constructor does not register the mapping, and it ignores the
        // name and category.
        this.key = key;
    }

    public boolean isDown() { return down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A key pressed or let go reaches every mapping bound to it. */
    public static void set(int key, boolean pressed) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key != key) continue;
            if (pressed) mapping.clickCount++;
            mapping.down = pressed;
        }
    }
}
