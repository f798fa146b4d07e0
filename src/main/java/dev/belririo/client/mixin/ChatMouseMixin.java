/*
 * Forwards raw mouse button and movement events to ChatMouseCapture in GUI-scaled coordinates. A
 * button event that ChatMouseCapture handles is cancelled before vanilla processes it. The
 * shadowed xpos and ypos hold the cursor's last screen-pixel position. They are read at the head
 * of a button event and after each move has updated them.
 */
package dev.belririo.client.mixin;

import com.mojang.blaze3d.platform.Window;

import dev.belririo.client.window.ChatMouseCapture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MouseHandler.class, priority = 1100)
public abstract class ChatMouseMixin {
	@Shadow private double xpos;
	@Shadow private double ypos;

	@Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
	private void multichat$button(long handle, MouseButtonInfo info, int action, CallbackInfo ci) {
		Window window = Minecraft.getInstance().getWindow();
		// Only press (1) and release (0) on the game window are handled.
		if (handle != window.handle() || action < 0 || action > 1) return;
		// Cursor position is converted from screen pixels to GUI-scaled coordinates.
		if (ChatMouseCapture.button(info.button(), action == 1,
				xpos * window.getGuiScaledWidth() / Math.max(1, window.getScreenWidth()),
				ypos * window.getGuiScaledHeight() / Math.max(1, window.getScreenHeight())))
			ci.cancel();
	}

	@Inject(method = "onMove", at = @At("TAIL"))
	private void multichat$move(CallbackInfo ci) {
		Window window = Minecraft.getInstance().getWindow();
		// Uses the same scaling as the button hook. For example, x 960 on a 1920-pixel-wide screen
		// with a scaled width of 480 gives 240. Math.max(1, ...) prevents division by zero for a
		// zero-size window.
		ChatMouseCapture.move(xpos * window.getGuiScaledWidth() / Math.max(1, window.getScreenWidth()),
				ypos * window.getGuiScaledHeight() / Math.max(1, window.getScreenHeight()));
	}
}
