// Stand-in for Minecraft's chat screen (stubs/): an input line; Enter runs a client command through the
// client dispatcher, or sends a command or a chat line to the server, and closes the screen. A click on
// chat text with a click action runs it.
package net.minecraft.client.gui.screens;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class ChatScreen extends Screen {
    private final String initial;
    protected EditBox input;
    private CommandSuggestions commandSuggestions;

    public ChatScreen(String initial, boolean draft) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = addRenderableWidget(new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat")));
        input.setMaxLength(256);
        input.setValue(initial);
        commandSuggestions = new CommandSuggestions();
        setInitialFocus(input);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return commandSuggestions.mouseClicked(event) || super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Only the suggestions get the wheel here, and they never take it, so the chat never
        // scrolls from this screen; Minecraft's chat screen scrolls the chat when the suggestions
        // do not use the wheel.
        return commandSuggestions.mouseScrolled(vertical);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Enter is handled here; Minecraft's chat screen also takes keypad Enter, Up and Down
        // for the sent-message history, Page Up and Down to scroll, and closes only if it is still
        // the open screen.
        if (event.key() != InputConstants.KEY_RETURN) return super.keyPressed(event);
        handleChatInput(input.getValue());
        minecraft.setScreen(null);
        return true;
    }

    /**
     * Empty here; Minecraft's chat screen resets the chat scroll when it is removed.
     */
    @Override
    public void removed() {
    }

    /** The stand-in's mouse has no Shift: a click never inserts text. */
    private boolean insertionClickMode() {
        return false;
    }

    private boolean handleComponentClicked(Style style, boolean insertion) {
        if (style.clickCommand() == null) return false;
        handleChatInput(style.clickCommand());
        return true;
    }

    /**
     * Unlike Minecraft's, this does not add the line to the chat's sent-message history.
     */
    private void handleChatInput(String text) {
        text = text.strip();
        if (text.isEmpty()) return;
        ClientPacketListener connection = minecraft.getConnection();
        if (text.startsWith("/") && ClientCommands.getActiveDispatcher().knows(text.substring(1))) {
            try {
                ClientCommands.getActiveDispatcher().execute(text.substring(1), null);
            } catch (CommandSyntaxException e) {
                minecraft.hud.getChat().addClientSystemMessage(Component.literal(e.getMessage()).withColor(0xFFFF5555));
            }
        } else if (connection != null) {
            if (text.startsWith("/")) connection.sendCommand(text.substring(1));
            else connection.sendChat(text);
        }
    }
}
