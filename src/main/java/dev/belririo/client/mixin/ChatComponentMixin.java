/*
 * Hooks the vanilla chat component so the client mod can filter which messages are displayed,
 * observe every queued message, swap the history cap, and clear its routing state when chat is
 * cleared. Each hook falls back to vanilla behaviour when no mod instance exists, except the
 * window reset, which runs anyway.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.MultiChatClient;
import dev.belririo.client.window.ChatWindows;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {
	@Inject(method = "addMessageToDisplayQueue", at = @At("HEAD"), cancellable = true)
	private void multichat$filter(GuiMessage message, CallbackInfo ci) {
		MultiChatClient mod = MultiChatClient.get();
		// Cancelling at the head skips the whole display insertion for a rejected message; without
		// a mod instance every message is shown.
		if (mod != null && !mod.visible(message)) ci.cancel();
	}

	@Inject(method = "addMessageToQueue", at = @At("TAIL"))
	private void multichat$received(GuiMessage message, CallbackInfo ci) {
		MultiChatClient mod = MultiChatClient.get();
		// Runs at the tail, so the mod is notified only after vanilla has finished queuing the
		// message.
		if (mod != null) mod.received(message);
	}

	// Replaces the vanilla 100-line chat history cap with the configured limit.
	@ModifyConstant(method = {"addMessageToDisplayQueue", "addMessageToQueue"}, constant = @Constant(intValue = 100))
	private int multichat$historyLimit(int vanilla) {
		MultiChatClient mod = MultiChatClient.get();
		// When the mod is absent or disabled, the vanilla value passed in is returned unchanged.
		return mod != null && mod.config().enabled ? mod.config().historyLimit : vanilla;
	}

	@Inject(method = "clearMessages", at = @At("TAIL"))
	private void multichat$clear(boolean clearHistory, CallbackInfo ci) {
		MultiChatClient mod = MultiChatClient.get();
		if (mod != null) mod.router().clear();
		// Runs even without a mod instance, so the window state is reset on every clear.
		ChatWindows.reset();
	}

	@Inject(method = "rescaleChat", at = @At("TAIL"))
	private void windowsRescale(CallbackInfo ci) {
		ChatWindows.rescale();
	}
}
