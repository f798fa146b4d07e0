package dev.belririo.client;

import dev.belririo.client.window.WindowMessage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_408;
import net.minecraft.class_437;

/** Accesos a la API de Minecraft usados por la interfaz del mod. */
@Environment(EnvType.CLIENT)
public final class GameUi {
    public static class_437 screen() { return class_310.method_1551().field_1755; }
    public static boolean hasOverlay() { return class_310.method_1551().method_18506() != null; }
    public static void open(class_437 screen) { class_310.method_1551().method_1507(screen); }
    public static class_338 chat() { return class_310.method_1551().field_1705.method_1743(); }
    /**
     * chat() dereferences field_1705, so callers check this first.
     */
    public static boolean ready() { return class_310.method_1551().field_1705 != null; }
    public static class_437 chatScreen() { return new class_408(""); }
    public static void dropSelected() { class_310.method_1551().field_1724.method_7290(false); }
    public static void selectFirstSlot() { class_310.method_1551().field_1724.method_31548().field_7545 = 0; }

    /** Un atajo de teclado registrado en la categoría «Multijugador» de Controles. */
    public static class_304 key(String name, int defaultKey) {
        // The name is used as the translation key and the category string is fixed.
        return KeyBindingHelper.registerKeyBinding(new class_304(name, defaultKey, "key.categories.multiplayer"));
    }

    public static void hud(java.util.function.Consumer<class_332> renderer) {
        HudRenderCallback.EVENT.register((g, tickCounter) -> {
            // The renderer is skipped while field_1842 is set, which is one of the two conditions
            // checked in guiHidden().
            if (!class_310.method_1551().field_1690.field_1842) renderer.accept(g);
        });
    }

    public static WindowMessage windowMessage(Object original) {
        // Throws ClassCastException for anything other than class_303. The untouched object is
        // passed on as the first argument.
        class_303 message = (class_303) original;
        return new WindowMessage(original, message.comp_893(), MultiChatClient.get().source(message));
    }

    public static void windowTooltip(class_332 g, class_2561 text, int x, int y) {
        g.method_51438(class_310.method_1551().field_1772, text, x, y);
    }

    public static boolean guiHidden() {
        // The enum is compared by constant name, not by reference.
        return class_310.method_1551().field_1690.method_42539().method_41753().name().equals("HIDDEN")
            || class_310.method_1551().field_1690.field_1842;
    }
    /**
     * Buttons 0 and 1 map to left and right; any other value is neither.
     */
    public static int leftButton() { return 0; }
    public static boolean isLeftButton(int button) { return button == 0; }
    public static boolean isRightButton(int button) { return button == 1; }
}
