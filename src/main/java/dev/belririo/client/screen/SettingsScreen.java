/*
 * Builds the channel settings screen, which edits the shared config from
 * MultiChatClient.get().config() in place: a tabs toggle, a background FPS cycle, a history limit
 * cycle and a paged list of tabs. Each tab row has select, edit and delete buttons. Every button
 * that changes the config calls persist() and then rebuildWidgets(), so init() runs again and
 * every label shows the new values. Selecting a tab only rebuilds. The page field outlives
 * rebuilds, and init() clamps it to the current page count.
 */
package dev.belririo.client.screen;

import dev.belririo.chat.TabDefinition;
import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SettingsScreen extends Screen {
  private final Screen parent;
  /**
   * Index of the tab page shown; kept across rebuilds and clamped in init() when deletions reduce
   * the page count.
   */
  private int page;
  /**
   * Set in init() and read by extractRenderState() to place headings, so rendering depends on
   * init() having run first.
   */
  private int top;
  /**
   * Result of the last save attempt, shown at the bottom; empty until something is saved.
   */
  private String status = "";

  public SettingsScreen(Screen parent) {
    super(Component.literal("Fabric MultiChat"));
    this.parent = parent;
  }

  @Override
  protected void init() {
    MultiChatClient mod = MultiChatClient.get();
    int x = width / 2 - 150;
    // Centres a block about 250 px tall, but never higher than 42 so the title lines at top - 27
    // and top - 12 stay on screen; e.g. height 300 gives (300 - 250) / 2 = 25, raised to 42.
    top = Math.max(42, (height - 250) / 2);
    addRenderableWidget(Button.builder(Component.literal("Pestañas: " + (mod.config().enabled ? "activadas" : "desactivadas")), button -> {
      mod.config().enabled = !mod.config().enabled;
      persist();
      rebuildWidgets();
    }).bounds(x, top + 22, 148, 20).build());
    addRenderableWidget(Button.builder(Component.literal("Fondo: " + (mod.config().backgroundFpsEnabled ? mod.config().backgroundFps + " FPS" : "sin límite extra")), button -> {
      // Cycles off → 15 → 30 → 60 → off; any stored value below 30 goes to 30 and below 60 goes to
      // 60, so 20 becomes 30, 45 becomes 60, and 60 or more turns the limit off.
      if (!mod.config().backgroundFpsEnabled) {
        mod.config().backgroundFpsEnabled = true;
        mod.config().backgroundFps = 15;
      } else if (mod.config().backgroundFps < 30) {
        mod.config().backgroundFps = 30;
      } else if (mod.config().backgroundFps < 60) {
        mod.config().backgroundFps = 60;
      } else {
        mod.config().backgroundFpsEnabled = false;
      }
      persist();
      rebuildWidgets();
    }).bounds(x + 152, top + 22, 148, 20).build());
    addRenderableWidget(Button.builder(Component.literal("Historial: " + mod.config().historyLimit), button -> {
      int v = mod.config().historyLimit;
      // Cycles 100 → 500 → 1000 → 2000 → 100; an off-step value moves up to the next step (750
      // becomes 1000), and anything 2000 or above wraps to 100.
      mod.config().historyLimit = v < 500 ? 500 : v < 1000 ? 1000 : v < 2000 ? 2000 : 100;
      persist();
      rebuildWidgets();
    }).bounds(x, top + 46, 148, 20).build());
    // A null tab tells the editor to create a new one; the button is disabled once the list holds
    // 12 tabs.
    addRenderableWidget(Button.builder(Component.literal("Nueva pestaña"), button -> GameUi.open(new TabEditorScreen(this, null))).bounds(x + 152, top + 46, 148, 20).build()).active = mod.config().tabs.size() < 12;

    // Rows per page are the height left below the list divided by the 24 px row pitch, clamped to
    // 1..5; e.g. height 400 and top 75 give (400 - 75 - 124) / 24 = 8, clamped to 5.
    int rows = Math.max(1, Math.min(5, (height - top - 124) / 24));
    // Ceiling division; an empty tab list still counts as one page.
    int pages = Math.max(1, (mod.config().tabs.size() + rows - 1) / rows);
    // Pulls the page back after deletions; e.g. page 2 with the tabs now fitting in two pages
    // becomes page 1.
    page = Math.min(page, pages - 1);
    for (int i = 0; i < rows; i++) {
      int index = page * rows + i;
      if (index >= mod.config().tabs.size()) break;
      TabDefinition t = mod.config().tabs.get(index);
      int y = top + 92 + i * 24;
      // The check mark marks the tab whose id equals mod.active().
      addRenderableWidget(Button.builder(Component.literal(t.name + (t.id.equals(mod.active()) ? "  ✓" : "")), button -> {
        mod.select(t.id);
        rebuildWidgets();
      }).bounds(x, y, 145, 20).build());
      // The tab with id "all" can be selected but neither edited nor deleted.
      addRenderableWidget(Button.builder(Component.literal("Editar"), button -> GameUi.open(new TabEditorScreen(this, t))).bounds(x + 150, y, 72, 20).build()).active = !t.id.equals("all");
      addRenderableWidget(Button.builder(Component.literal("Eliminar"), button -> {
        mod.config().tabs.remove(t);
        persist();
        rebuildWidgets();
      }).bounds(x + 226, y, 74, 20).build()).active = !t.id.equals("all");
    }

    if (pages > 1) {
      addRenderableWidget(Button.builder(Component.literal("←"), button -> {
        // floorMod wraps page 0 back to the last page; the next-page button wraps the last page to
        // 0 with %.
        page = Math.floorMod(page - 1, pages);
        rebuildWidgets();
      }).bounds(x, height - 28, 40, 20).build());
      addRenderableWidget(Button.builder(Component.literal("→"), button -> {
        page = (page + 1) % pages;
        rebuildWidgets();
      }).bounds(x + 44, height - 28, 40, 20).build());
    }
    addRenderableWidget(Button.builder(Component.literal("Listo"), button -> onClose()).bounds(x + 200, height - 28, 100, 20).build());
  }

  private void persist() {
    // save() reports success as a boolean; the message appears at the bottom of the screen.
    status = MultiChatClient.get().save() ? "Guardado" : "No se pudo guardar; revisa el registro";
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    graphics.fillGradient(0, 0, width, height, 0xFA101924, 0xFA192D37);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    // The background and labels are drawn first so that super draws the widgets on top of them.
    extractBackground(graphics, mouseX, mouseY, partialTick);
    int leftLabel = width / 2 - 150;
    graphics.centeredText(font, "FABRIC MULTICHAT", width / 2, top - 27, 0xFF64D8CB);
    graphics.centeredText(font, "Tus conversaciones, a tu manera", width / 2, top - 12, 0xFFB3C4D5);
    graphics.text(font, "CHAT Y RENDIMIENTO", leftLabel, top + 6, 0xFF91A8BE);
    graphics.text(font, "TUS PESTAÑAS", leftLabel, top + 77, 0xFF91A8BE);
    String optimizers = FabricLoader.getInstance().isModLoaded("sodium") ? "Sodium detectado" : "Sodium no instalado";
    graphics.text(font, optimizers + " · M / /multichat", leftLabel, height - 38, 0xFF91A8BE);
    // Uses the same row formula as init(). When page arrows exist (tabs exceed one page), the
    // status text shifts 92 px right to clear the two 40 px arrow buttons.
    int rows = Math.max(1, Math.min(5, (height - top - 124) / 24));
    boolean paged = MultiChatClient.get().config().tabs.size() > rows;
    graphics.text(font, status, leftLabel + (paged ? 92 : 0), height - 20, 0xFF64D8CB);
    super.extractRenderState(graphics, mouseX, mouseY, partialTick);
  }

  @Override
  public void onClose() {
    // Closing returns to the screen that opened this one instead of leaving to the game.
    GameUi.open(parent);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }
}
