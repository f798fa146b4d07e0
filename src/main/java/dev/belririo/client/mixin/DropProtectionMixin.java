/*
 * Cancels the client's item-drop action whenever the tools component reports that drops are
 * blocked; without a tools instance, drops proceed normally.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.tools.DiverToolsClient;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
public abstract class DropProtectionMixin {
	@Inject(method = "dropItem", at = @At("HEAD"), cancellable = true)
	private void divercraft$protectDrop(LocalPlayer player, boolean all, CallbackInfo ci) {
		DiverToolsClient tools = DiverToolsClient.get();
		// Cancelling at the head stops the drop before any of vanilla's drop logic runs.
		if (tools != null && tools.blockDrop()) ci.cancel();
	}
}
