/*
 * Wraps scoreboard sidebar rendering so the HUD config can hide it or reposition it, and measures
 * its on-screen bounds. The head hook starts a score measurement and pushes the pose. Each
 * background fill inside the display method is reported to DiverHud before it is drawn. The return
 * hook then pops the pose and closes the measurement.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.hud.DiverHud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class HudScoreMixin {
	@Inject(method = "extractScoreboardSidebar", at = @At("HEAD"), cancellable = true)
	private void start(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
		// A hidden scoreboard returns before beginScore, and the cancel also skips the return
		// hook, so endScore is never reached.
		if (!DiverHud.config.elements.get("Scoreboard").enabled) {
			ci.cancel();
			return;
		}
		DiverHud.beginScore();
		DiverHud.nativePush(g, "Scoreboard");
	}

	@Inject(method = "extractScoreboardSidebar", at = @At("RETURN"))
	private void end(GuiGraphicsExtractor g, DeltaTracker dt, CallbackInfo ci) {
		g.pose().popMatrix();
		DiverHud.endScore();
	}

	// Records each sidebar background fill so the scoreboard bounds can be measured.
	@Redirect(method = "displayScoreboardSidebar", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;fill(IIIII)V"))
	private void measure(GuiGraphicsExtractor g, int x, int y, int right, int bottom, int color) {
		DiverHud.recordScore(x, y, right, bottom);
		g.fill(x, y, right, bottom, color);
	}
}
