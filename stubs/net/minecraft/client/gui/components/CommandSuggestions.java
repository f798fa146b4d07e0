// Stand-in for Minecraft's command suggestions (stubs/): the console types whole commands, so no
// suggestion list is shown and none takes a click or the wheel.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;

public class CommandSuggestions {
    /**
     * Always false here, so a click in the chat screen always falls through to its widgets;
     * Minecraft's suggestion list takes clicks on a shown suggestion.
     */
    public boolean mouseClicked(MouseButtonEvent event) { return false; }
    public boolean mouseScrolled(double amount) { return false; }
}
