/*
 * Hooks the start of the chat component's render-state extraction so that, while chat windows are
 * enabled, the window system replaces the vanilla chat drawing entirely.
 */
package dev.belririo.client.mixin;

import dev.belririo.client.GameUi;
import dev.belririo.client.window.ChatWindows;
import dev.belririo.client.window.WindowCanvas;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(ChatComponent.class)
public abstract class ChatWindowRenderMixin {

    // The chat screen draws the windows itself, so the HUD only draws them when it is closed
    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIIZ)V", at = @At("HEAD"), cancellable = true)
    private void windows(GuiGraphicsExtractor graphics, int tickCount, int mouseX, int mouseY, boolean focused,
                         CallbackInfo ci) {
        // With windows disabled it returns without cancelling, so vanilla chat renders as usual.
        if (!ChatWindows.enabled()) return;
        if (!(GameUi.screen() instanceof ChatScreen))
            ChatWindows.draw(new WindowCanvas(graphics), -1, -1, false);
        // Cancelling runs even when the chat screen is open, so vanilla chat never draws while
        // windows are enabled.
        ci.cancel();
    }
}
