package dev.belririo.client.mixin;

import dev.belririo.client.hud.DiverHud;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class FreeLookCameraMixin {
	@Shadow protected abstract void setRotation(float yRot, float xRot);

	/**
	 * Runs after the camera took the player's rotation, so free look replaces it.
	 */
	@Inject(method = "setup", at = @At("TAIL"))
	private void divercraft$freeLook(CallbackInfo ci) {
		if (DiverHud.looking) setRotation(DiverHud.yaw, DiverHud.pitch);
	}
}
