package dev.belririo.client.mixin;

import dev.belririo.client.hud.DiverHud;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class FreeLookTurnMixin {
	/**
	 * While free look is on, the mouse turns the free camera with the same raw deltas and the
	 * player keeps its rotation.
	 */
	@Inject(method = "turn", at = @At("HEAD"), cancellable = true)
	private void divercraft$freeLook(double x, double y, CallbackInfo ci) {
		if (!DiverHud.looking) return;
		DiverHud.turn(x, y);
		ci.cancel();
	}
}
