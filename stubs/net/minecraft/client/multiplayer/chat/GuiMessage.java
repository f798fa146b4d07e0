// Stand-in for Minecraft's chat message (stubs/): the GUI tick it arrived on, its text, the sender's
// signature (null unless a player sent it) and a tag.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

/**
 * The tag is a String here; Minecraft's GuiMessage holds a GuiMessageTag.
 */
public record GuiMessage(int addedTime, Component content, MessageSignature signature, String tag) {
}
