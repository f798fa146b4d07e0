/*
 * Caps the frame rate while the game window is unfocused, using the configured background limit
 * when that option is on.
 */
package dev.belririo.client.mixin;

import com.mojang.blaze3d.platform.FramerateLimitTracker;

import dev.belririo.client.MultiChatClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FramerateLimitTracker.class)
public abstract class FramerateLimitMixin {
	@Inject(method = "getFramerateLimit", at = @At("RETURN"), cancellable = true)
	private void multichat$backgroundLimit(CallbackInfoReturnable<Integer> cir) {
		MultiChatClient mod = MultiChatClient.get();
		if (mod == null || !mod.config().backgroundFpsEnabled || Minecraft.getInstance().isWindowActive()) return;
		// Takes the lower of the two values so that a vanilla limit already below the setting
		// wins. For example, vanilla 60 with a background limit of 30 gives 30, while vanilla 20
		// gives 20.
		cir.setReturnValue(Math.min(cir.getReturnValueI(), mod.config().backgroundFps));
	}
}
