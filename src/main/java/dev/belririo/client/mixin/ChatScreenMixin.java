/*
 * Layers chat windows and a tab bar onto the chat screen. The windows are drawn before vanilla
 * rendering and the tabs after it, so the tabs sit on top. Mouse clicks go first to command
 * suggestions, then to the windows, then to clickable text under the cursor. When windows are
 * disabled, only left clicks on the tab bar are intercepted. Drags and releases reach the windows
 * before the screen's default handling, and closing the screen ends any window edit.
 */
package dev.belririo.client.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;
import dev.belririo.client.screen.TabBar;
import dev.belririo.client.window.ChatWindows;
import dev.belririo.client.window.WindowCanvas;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin extends Screen {
	@Shadow private CommandSuggestions commandSuggestions;

	/**
	 * Needed only to satisfy Screen's constructor; Mixin does not apply mixin constructors to the
	 * target class.
	 */
	protected ChatScreenMixin() {
		super(Component.empty());
	}

	/**
	 * Mixin binds shadow methods to the target's real methods, so these throwing bodies never run.
	 */
	@Shadow private boolean insertionClickMode() {
		throw new AssertionError();
	}

	@Shadow private boolean handleComponentClicked(Style style, boolean insertion) {
		throw new AssertionError();
	}

	@Inject(method = "extractRenderState", at = @At("HEAD"))
	private void windows(GuiGraphicsExtractor g, int x, int y, float delta, CallbackInfo ci) {
		// Drawn at the head so the vanilla chat screen content renders over the windows.
		if (ChatWindows.enabled()) ChatWindows.draw(new WindowCanvas(g), x, y, true);
	}

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void tabs(GuiGraphicsExtractor g, int x, int y, float delta, CallbackInfo ci) {
		TabBar.draw(g, x, y);
	}

	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void click(MouseButtonEvent event, boolean twice, CallbackInfoReturnable<Boolean> ci) {
		// With windows off, only a left click on the tab bar is claimed, and every other click
		// falls through to vanilla unchanged.
		if (!ChatWindows.enabled()) {
			if (GameUi.isLeftButton(event.button())
					&& TabBar.click(event.x(), event.y()))
				ci.setReturnValue(true);
			return;
		}
		// An open suggestion popup takes priority, so a click on a suggestion is not also treated
		// as a window click.
		if (commandSuggestions != null && commandSuggestions.mouseClicked(event)) {
			ci.setReturnValue(true);
		} else if (ChatWindows.click(event.x(), event.y(), event.button(), twice)) {
			ci.setReturnValue(true);
		} else if (GameUi.isLeftButton(event.button())) {
			// styleAt gives null when no clickable text is under the cursor; the current insertion
			// mode decides how the style is handled.
			Style s = ChatWindows.styleAt(event.x(), event.y());
			if (s != null && handleComponentClicked(s, insertionClickMode())) {
				ci.setReturnValue(true);
			}
		}
		// Clicks above the input line are consumed.
		if (event.y() < height - 14) ci.setReturnValue(true);
	}

	@Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
	private void scroll(double x, double y, double horizontal, double vertical, CallbackInfoReturnable<Boolean> ci) {
		// Without windows, scrolling is left entirely to vanilla.
		if (!ChatWindows.enabled()) return;
		if (commandSuggestions != null && commandSuggestions.mouseScrolled(vertical)) {
			ci.setReturnValue(true);
		} else if (ChatWindows.scroll(x, y, vertical)) {
			ci.setReturnValue(true);
		}
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) {
		// Left drags go to the windows first, and the screen's default drag handling runs only if
		// the windows do not consume the drag.
		return (GameUi.isLeftButton(e.button())
				&& ChatWindows.enabled() && ChatWindows.drag(e.x(), e.y()))
				|| super.mouseDragged(e, dx, dy);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent e) {
		// Mirrors the drag handling, so a window drag is finished on left-button release.
		return (GameUi.isLeftButton(e.button())
				&& ChatWindows.enabled() && ChatWindows.release(e.x(), e.y()))
				|| super.mouseReleased(e);
	}

	@Inject(method = "removed", at = @At("HEAD"))
	private void endDrag(CallbackInfo ci) {
		// Hooked at the head of removed so that a drag or edit in progress does not outlive the
		// screen.
		ChatWindows.endEditing();
	}

	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void keys(KeyEvent event, CallbackInfoReturnable<Boolean> ci) {
		MultiChatClient m = MultiChatClient.get();
		if (m == null || !m.config().enabled || !event.hasControlDown()) return;
		// Ctrl+P and Ctrl+O cycle through the chat tabs.
		if (event.key() == InputConstants.KEY_P || event.key() == InputConstants.KEY_O) {
			// P passes -1 and O passes +1; returning true keeps vanilla from also handling the
			// key.
			m.cycle(event.key() == InputConstants.KEY_P ? -1 : 1);
			ci.setReturnValue(true);
		}
	}
}
