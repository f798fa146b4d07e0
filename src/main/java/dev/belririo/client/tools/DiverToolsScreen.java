/*
 * Menu screen that edits the shared Config held by DiverToolsClient and sends server shortcut
 * commands through it. Each toggle saves at once and calls rebuildWidgets so init runs again and
 * the labels show the new values. The shortcut set changes with the selected mode, and the
 * reminder buttons call the same timer method as the command. Every position is relative to top,
 * which is computed in init.
 */
package dev.belririo.client.tools;

import dev.belririo.client.GameUi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DiverToolsScreen extends Screen {
    private final Screen parent; private int top;
    public DiverToolsScreen(Screen parent) { super(Component.literal("Divercraft · Herramientas")); this.parent = parent; }
    private void button(String label, int x, int y, int width, Runnable action) { addRenderableWidget(Button.builder(Component.literal(label), b -> action.run()).bounds(x, y, width, 20).build()); }
    @Override protected void init() {
        // x centers a 308-pixel column; top centers a 210-pixel block but never goes above 25.
        DiverToolsClient tools = DiverToolsClient.get(); DiverToolsClient.Config cfg = tools.config(); int x = width / 2 - 154; top = Math.max(25, (height - 210) / 2);
        button("Modalidad: " + tools.modeName(), x, top, 308, () -> { cfg.mode = cfg.mode.equals("PRISON") ? "SKYBLOCK" : "PRISON"; tools.save(); rebuildWidgets(); });
        button("Panel: " + (cfg.hud ? "sí" : "no"), x, top + 23, 150, () -> { cfg.hud = !cfg.hud; tools.save(); rebuildWidgets(); });
        button("Avisos: " + (cfg.warnings ? "sí" : "no"), x + 158, top + 23, 150, () -> { cfg.warnings = !cfg.warnings; tools.save(); rebuildWidgets(); });
        button("Protección Q: " + (cfg.protectQ ? "activada" : "desactivada"), x, top + 46, 308, () -> { cfg.protectQ = !cfg.protectQ; tools.save(); rebuildWidgets(); });
        // Each entry pairs a label with the command sent without a leading slash; both modes offer
        // six entries.
        String[][] entries = cfg.mode.equals("SKYBLOCK") ? new String[][]{{"Mi isla","is"},{"Minions","minions"},{"Dungeons","dungeons"},{"Materiales RPG","materiales"},{"Subastas","ah"},{"Progreso etéreo","etereo"}} : new String[][]{{"Multiplicadores","multi"},{"Mi gang","gang"},{"Mi mina","mine"},{"Bloques de rango","rankupblocks"},{"Bloques del pico","pickaxeblocks"},{"Puntos de prestigio","prestigepoints"}};
        // Two columns 158 apart and rows 23 apart, e.g. i = 3 lands in the right column at top +
        // 103. The index range on the next line depends on exactly four toggle buttons being added
        // before these six.
        for (int i = 0; i < entries.length; i++) { String[] entry = entries[i]; button(entry[0], x + (i % 2) * 158, top + 80 + (i / 2) * 23, 150, () -> tools.command(entry[1])); }
        // Widgets 4..9 are the server shortcuts, usable only while connected
        boolean connected = Minecraft.getInstance().player != null; for (int i = 4; i < 10; i++) ((Button) children().get(i)).active = connected;
        // The preset buttons pass 300 and 900 seconds, and Cancelar aviso passes 0, which clears
        // the reminder.
        button("Avisar en 5 min", x, top + 151, 100, () -> tools.timer(300)); button("15 min", x + 104, top + 151, 100, () -> tools.timer(900)); button("Cancelar aviso", x + 208, top + 151, 100, () -> tools.timer(0)); button("Listo", x + 208, top + 176, 100, this::onClose);
    }
    @Override public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) { g.fillGradient(0, 0, width, height, 0xFA101924, 0xFA192D37); }
    /**
     * The background is drawn first and super last, so the widgets appear above the text.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) { extractBackground(g, mouseX, mouseY, delta); g.centeredText(font, "DIVERCRAFT · HERRAMIENTAS", width / 2, top - 23, 0xFF64D8CB); g.centeredText(font, "Prison y Skyblock", width / 2, top - 11, 0xFFB3C4D5); g.text(font, "ACCESOS AL SERVIDOR", width / 2 - 154, top + 69, 0xFF91A8BE); g.text(font, "Protege Q desde la mano.", width / 2 - 154, top + 175, 0xFF91A8BE); g.text(font, "Clicks en inventario: sin bloqueo.", width / 2 - 154, top + 186, 0xFF91A8BE); super.extractRenderState(g, mouseX, mouseY, delta); }
    /**
     * Returns to whatever screen was open when this menu was created.
     */
    @Override public void onClose() { GameUi.open(parent); }
    /**
     * Keeps the game running while the menu is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
