/*
 * Redirects the player turn inside MouseHandler.turnPlayer. While DiverHud.looking is set, the
 * mouse deltas go to DiverHud.turn and the player's own rotation is left alone.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.hud.DiverHud;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(MouseHandler.class)
public abstract class FreeLookTurnMixin {
	/**
	 * While free look is on, the mouse turns the free camera with the same raw deltas and the
	 * player keeps its rotation.
	 */
	@Redirect(method = "turnPlayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
	private void divercraft$freeLook(LocalPlayer player, double x, double y) {
		// Both branches get the same x and y, so free look turns at the player's mouse speed.
		if (DiverHud.looking) DiverHud.turn(x, y);
		else player.turn(x, y);
	}
}
