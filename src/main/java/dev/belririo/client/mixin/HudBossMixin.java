/*
 * Lets the HUD config hide the boss bar, or wrap its rendering in a pose pushed by DiverHud and
 * popped afterwards.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.hud.DiverHud;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BossHealthOverlay.class)
public abstract class HudBossMixin {
	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
	private void start(GuiGraphicsExtractor g, CallbackInfo ci) {
		// The cancel returns before any original return point, so the RETURN hook below does not
		// run and nothing is popped.
		if (!DiverHud.config.elements.get("Bossbar").enabled) {
			ci.cancel();
			return;
		}
		DiverHud.nativePush(g, "Bossbar");
	}

	@Inject(method = "extractRenderState", at = @At("RETURN"))
	private void end(GuiGraphicsExtractor g, CallbackInfo ci) {
		// Pops one matrix after the boss bar renders, pairing with the head hook's nativePush
		// call.
		g.pose().popMatrix();
	}
}
