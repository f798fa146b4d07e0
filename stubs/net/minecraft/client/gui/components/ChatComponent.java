// Stand-in for Minecraft's chat (stubs/): keeps the received messages and the shown ones, each list
// capped at 100, and draws the shown ones over the hotbar in the HUD.
package net.minecraft.client.gui.components;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.ChatVisiblity;

public class ChatComponent {
    private final Minecraft minecraft;
    /** Newest first, as the shown ones. */
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage> trimmedMessages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public List<GuiMessage> messages() { return Collections.unmodifiableList(allMessages); }
    public boolean isShown(GuiMessage message) { return trimmedMessages.contains(message); }

    public void addClientSystemMessage(Component message) {
        addMessage(message, null, null);
    }

    /** Server lines come unsigned, player lines with their signature. */
    public void addMessage(Component content, MessageSignature signature, String tag) {
        GuiMessage message = new GuiMessage(minecraft.hud.getGuiTicks(), content, signature, tag);
        addMessageToDisplayQueue(message);
        addMessageToQueue(message);
    }

    private void addMessageToDisplayQueue(GuiMessage message) {
        trimmedMessages.addFirst(message);
        while (trimmedMessages.size() > 100) trimmedMessages.removeLast();
    }

    private void addMessageToQueue(GuiMessage message) {
        allMessages.addFirst(message);
        while (allMessages.size() > 100) allMessages.removeLast();
    }

    public void clearMessages(boolean clearSentHistory) {
        // The argument is ignored here, while Minecraft also clears the sent-message history when
        // it is true.
        trimmedMessages.clear();
        allMessages.clear();
    }

    /** Builds the shown lines again from the received ones, oldest first. */
    public void rescaleChat() {
        trimmedMessages.clear();
        for (int i = allMessages.size() - 1; i >= 0; i--) addMessageToDisplayQueue(allMessages.get(i));
    }

    /** 10 lines of the last 10 seconds, or 20 lines of any age while the chat is open. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int tickCount, int mouseX, int mouseY, boolean focused) {
        if (minecraft.options.chatVisibility().get() == ChatVisiblity.HIDDEN) return;
        int shown = focused ? 20 : 10;
        int line = 0;
        for (GuiMessage message : trimmedMessages) {
            // Lines vanish at once at 200 ticks, while Minecraft fades them out over the last
            // second and applies the chat opacity option.
            if (!focused && tickCount - message.addedTime() >= 200) break;
            List<FormattedCharSequence> lines = minecraft.font.split(message.content(), 320);
            for (int i = lines.size() - 1; i >= 0 && line < shown; i--, line++) {
                int y = graphics.guiHeight() - 40 - (line + 1) * 9;
                graphics.fill(0, y, 324, y + 9, 0x80000000);
                graphics.text(minecraft.font, lines.get(i), 4, y + 1, 0xFFFFFFFF);
            }
        }
    }
}
