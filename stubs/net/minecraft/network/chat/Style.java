// Stand-in for Minecraft's text style (stubs/): a colour and an optional click action, a command run
// when the text is clicked. Unset parts come from the enclosing text.
package net.minecraft.network.chat;

/**
 * The click action is a plain command String here; Minecraft's Style holds a ClickEvent with its
 * own action, plus many other parts.
 */
public record Style(Integer color, String clickCommand) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(int color) { return new Style(color, clickCommand); }
    public Style withClickCommand(String command) { return new Style(color, command); }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, clickCommand != null ? clickCommand : parent.clickCommand);
    }
}
