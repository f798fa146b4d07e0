package dev.belririo.client;

import dev.belririo.client.window.WindowMessage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.ChatVisiblity;

/** Accesos a la API de Minecraft usados por la interfaz del mod. */
@Environment(EnvType.CLIENT)
public final class GameUi {
    public static Screen screen() { return Minecraft.getInstance().screen; }
    public static boolean hasOverlay() { return Minecraft.getInstance().getOverlay() != null; }
    public static void open(Screen screen) { Minecraft.getInstance().setScreen(screen); }
    public static ChatComponent chat() { return Minecraft.getInstance().hud.getChat(); }
    /**
     * chat() dereferences hud, so callers check this first.
     */
    public static boolean ready() { return Minecraft.getInstance().hud != null; }
    public static Screen chatScreen() { return new ChatScreen("", false); }
    public static void dropSelected() { Minecraft.getInstance().player.drop(false); }
    public static void selectFirstSlot() { Minecraft.getInstance().player.getInventory().selected = 0; }

    /** Un atajo de teclado registrado en la categoría «Multijugador» de Controles. */
    public static KeyMapping key(String name, int defaultKey) {
        // The name is used as the translation key and the category is fixed.
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(name, defaultKey, KeyMapping.Category.MULTIPLAYER));
    }

    public static WindowMessage windowMessage(Object original) {
        // Throws ClassCastException for anything other than GuiMessage. The untouched object is
        // passed on as the first argument.
        GuiMessage message = (GuiMessage) original;
        return new WindowMessage(original, message.content(), MultiChatClient.get().source(message));
    }

    public static void windowTooltip(GuiGraphicsExtractor g, Component text, int x, int y) {
        g.setTooltipForNextFrame(Minecraft.getInstance().font, text, x, y);
    }

    public static boolean guiHidden() {
        return Minecraft.getInstance().options.chatVisibility().get() == ChatVisiblity.HIDDEN
            || Minecraft.getInstance().options.hideGui;
    }
    /**
     * Buttons 0 and 1 map to left and right; any other value is neither.
     */
    public static int leftButton() { return 0; }
    public static boolean isLeftButton(int button) { return button == 0; }
    public static boolean isRightButton(int button) { return button == 1; }
}
