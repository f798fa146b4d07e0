/*
 * Exposes the chat component's full message list through ChatHistoryAccess by means of a generated
 * accessor, so window code can read the history.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.window.ChatHistoryAccess;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChatComponent.class)
public interface ChatHistoryMixin extends ChatHistoryAccess {
	@Override
	@Accessor("allMessages")
	List<?> multichat$messages();
}
