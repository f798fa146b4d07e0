/*
 * Redirects Camera.setup's call to setRotation. While DiverHud.looking is set, the camera takes
 * DiverHud's yaw and pitch instead of the angles setup computed. FreeLookTurnMixin supplies those
 * angles from the mouse.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.hud.DiverHud;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Camera.class)
public abstract class FreeLookCameraMixin {
	@Shadow protected abstract void setRotation(float yRot, float xRot);

	/**
	 * The camera takes the free look rotation in place of the player's, before a third-person
	 * camera is moved back along it.
	 */
	@Redirect(method = "setup", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;setRotation(FF)V"))
	private void divercraft$freeLook(Camera camera, float yRot, float xRot) {
		// Uses the shadowed method on this camera, with either the free look angles or the
		// original ones passed through unchanged.
		if (DiverHud.looking) setRotation(DiverHud.yaw, DiverHud.pitch);
		else setRotation(yRot, xRot);
	}
}
