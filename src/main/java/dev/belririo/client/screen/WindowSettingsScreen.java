/*
 * Shows chat appearance options that edit the shared client config in place. Every option button
 * runs its action, then calls saveLayout(), then rebuilds the widgets so each label shows the new
 * value. Two buttons lead elsewhere: one to the channel settings screen and one to a chat screen
 * where windows can be dragged and resized.
 */
package dev.belririo.client.screen;

import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;
import dev.belririo.client.window.ChatWindows;
import dev.belririo.config.ClientConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class WindowSettingsScreen extends Screen {
  private final Screen parent;
  private int top;

  public WindowSettingsScreen(Screen parent) {
    super(Component.literal("Apariencia del chat"));
    this.parent = parent;
  }

  /**
   * Every option button is 300 px wide and centred, and runs action, save and rebuild in that
   * order.
   */
  private void button(String text, int y, Runnable action) {
    addRenderableWidget(Button.builder(Component.literal(text), b -> {
      action.run();
      MultiChatClient.get().saveLayout();
      rebuildWidgets();
    }).bounds(width / 2 - 150, y, 300, 20).build());
  }

  @Override
  protected void init() {
    ClientConfig c = MultiChatClient.get().config();
    // Centres a block about 275 px tall, never above 20.
    top = Math.max(20, (height - 275) / 2);
    button("Aspecto: " + (c.floatingWindows ? "varios chats vanilla" : "un chat con pestañas"), top + 25, () -> {
      c.floatingWindows = !c.floatingWindows;
      MultiChatClient.get().refresh();
    });
    button("Hora de los mensajes: " + (c.showTimestamps ? "visible" : "oculta"), top + 49, () -> {
      c.showTimestamps = !c.showTimestamps;
      ChatWindows.invalidate();
    });
    // Steps by 20 until the value reaches 85, then wraps: 25 → 45 → 65 → 85 → 25; an off-step 70
    // goes to 90 and then to 25.
    button("Opacidad del fondo: " + c.windowOpacity + " %", top + 73, () -> c.windowOpacity = c.windowOpacity >= 85 ? 25 : c.windowOpacity + 20);
    button("Paneles sin abrir el chat: " + (c.alwaysShowWindows ? "siempre" : "solo mensajes recientes"), top + 97, () -> c.alwaysShowWindows = !c.alwaysShowWindows);
    button("Colocar chats (arrastrar y redimensionar)", top + 121, () -> {
      ChatWindows.beginEditing();
      // Editing mode is turned on before the chat screen opens; an existing chat parent is reused,
      // otherwise a new empty ChatScreen is opened.
      GameUi.open(parent instanceof ChatScreen ? parent : new ChatScreen("", false));
    });
    button("Marcos: " + (c.windowDecorations ? "visibles" : "ocultos · estilo ChatPlus"), top + 145, () -> {
      c.windowDecorations = !c.windowDecorations;
      ChatWindows.invalidate();
    });
    // Declared before the channels button but placed below it (top + 193 versus top + 169).
    button("Restablecer posiciones (conserva filtros)", top + 193, ChatWindows::resetPositions);
    // Passes this screen as parent so closing the channel settings returns here.
    button("Canales y filtros…", top + 169, () -> GameUi.open(new SettingsScreen(this)));
    addRenderableWidget(Button.builder(Component.literal("Listo"), b -> onClose()).bounds(width / 2 - 150, top + 229, 300, 20).build());
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor g, int x, int y, float d) {
    g.fillGradient(0, 0, width, height, 0xFA101924, 0xFA192D37);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor g, int x, int y, float d) {
    extractBackground(g, x, y, d);
    g.centeredText(font, title, width / 2, top, 0xFF53BDED);
    super.extractRenderState(g, x, y, d);
  }

  @Override
  public void onClose() { GameUi.open(parent); }
  @Override
  public boolean isPauseScreen() { return false; }
}
