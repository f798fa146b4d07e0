/*
 * Edits a working copy of a tab definition, either a copy of an existing one or a fresh one,
 * through three text fields and cycling buttons. Field responders and buttons write into the draft
 * only, so the config is untouched until Guardar. Guardar inserts the draft or replaces the tab by
 * id, then saves. Closing without saving discards the draft. Because init() rebuilds the fields
 * from the draft, edits survive a rebuild.
 */
package dev.belririo.client.screen;

import dev.belririo.chat.TabDefinition;
import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TabEditorScreen extends Screen {
  /**
   * Palette cycled by the Color button; a color not in it restarts the cycle from the second
   * entry.
   */
  private static final int[] COLORS = {0xFF64D8CB, 0xFFC39BFF, 0xFFFFCD75, 0xFF80BFFF, 0xFFFF94B4, 0xFFA5DF83};
  private final Screen parent;
  private final TabDefinition original;
  /**
   * Working copy mutated by all controls; original only decides the title and how the draft is
   * created.
   */
  private final TabDefinition draft;
  private EditBox name;
  private EditBox include;
  private EditBox exclude;
  private String error = "";
  private int left;
  private int top;

  public TabEditorScreen(Screen parent, TabDefinition original) {
    super(Component.literal(original == null ? "Nueva pestaña" : "Editar pestaña"));
    this.parent = parent;
    this.original = original;
    // New tabs get "tab_" plus a hyphen-free random UUID as id, the name "Nuevo chat", source ALL,
    // empty filters and the first palette color.
    this.draft = original == null
        ? new TabDefinition("tab_" + UUID.randomUUID().toString().replace("-", ""), "Nuevo chat", TabDefinition.Source.ALL, "", "", COLORS[0])
        : original.copy();
    // New tabs start as detached windows.
    if (original == null) draft.window.detached = true;
  }

  private EditBox field(int y, String label, String value, int max) {
    EditBox box = new EditBox(font, left, y, 300, 20, Component.literal(label));
    box.setMaxLength(max);
    box.setValue(value);
    return addRenderableWidget(box);
  }

  @Override
  protected void init() {
    left = width / 2 - 150;
    // Centres a block about 240 px tall, never above 20.
    top = Math.max(20, (height - 240) / 2);
    name = field(top + 20, "Nombre", draft.name, 20);
    // Each responder copies every keystroke into the draft.
    name.setResponder(value -> draft.name = value);
    include = field(top + 56, "Incluir", draft.include, 512);
    include.setResponder(value -> draft.include = value);
    exclude = field(top + 92, "Excluir", draft.exclude, 512);
    exclude.setResponder(value -> draft.exclude = value);

    addRenderableWidget(Button.builder(Component.literal("Origen: " + sourceName(draft.source)), button -> {
      TabDefinition.Source[] values = TabDefinition.Source.values();
      // Steps through the sources in declaration order and wraps from the last to the first.
      draft.source = values[(draft.source.ordinal() + 1) % values.length];
      button.setMessage(Component.literal("Origen: " + sourceName(draft.source)));
    }).bounds(left, top + 124, 195, 20).build());
    addRenderableWidget(Button.builder(Component.literal("Color"), button -> {
      // Finds the current color's palette index; if it is absent the index stays 0, so the next
      // color is COLORS[1]. No rebuild is needed because the swatch reads draft.color each frame.
      int index = 0;
      for (int i = 0; i < COLORS.length; i++) {
        if (COLORS[i] == draft.color) index = i;
      }
      draft.color = COLORS[(index + 1) % COLORS.length];
    }).bounds(left + 200, top + 124, 100, 20).build());
    addRenderableWidget(Button.builder(Component.literal("Ventana independiente: " + (draft.window.detached ? "sí" : "no")), button -> {
      draft.window.detached = !draft.window.detached;
      // Toggling either way also marks the window as open.
      draft.window.open = true;
      button.setMessage(Component.literal("Ventana independiente: " + (draft.window.detached ? "sí" : "no")));
    }).bounds(left, top + 148, 300, 20).build()).active = !draft.id.equals("all");

    addRenderableWidget(Button.builder(Component.literal("Cancelar"), button -> onClose()).bounds(left, top + 195, 145, 20).build());
    addRenderableWidget(Button.builder(Component.literal("Guardar"), button -> {
      // An empty or whitespace-only name blocks saving and shows the error instead.
      if (draft.name.isBlank()) {
        error = "Escribe un nombre para la pestaña.";
        return;
      }
      MultiChatClient mod = MultiChatClient.get();
      int existing = -1;
      // Linear search by id; if ids repeat, the last match is replaced.
      for (int i = 0; i < mod.config().tabs.size(); i++) {
        if (mod.config().tabs.get(i).id.equals(draft.id)) existing = i;
      }
      // Stores a copy so the config does not share the draft object.
      if (existing < 0) mod.config().tabs.add(draft.copy());
      else mod.config().tabs.set(existing, draft.copy());
      // On a failed save the screen stays open with an error, though the in-memory tab list has
      // already changed.
      if (mod.save()) onClose();
      else error = "No se pudo guardar; revisa el registro.";
    }).bounds(left + 155, top + 195, 145, 20).build());
    setInitialFocus(name);
  }

  private String sourceName(TabDefinition.Source source) {
    // Covers all four sources; a new constant needs its own case here.
    return switch (source) {
      case ALL -> "todos";
      case PLAYER -> "jugadores";
      case SERVER -> "servidor";
      case CLIENT -> "cliente";
    };
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    graphics.fillGradient(0, 0, width, height, 0xFA101924, 0xFA192D37);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    extractBackground(graphics, mouseX, mouseY, partialTick);
    graphics.centeredText(font, title, width / 2, top - 12, draft.color);
    graphics.text(font, "Nombre", left, top + 7, 0xFFB3C4D5);
    graphics.text(font, "Contiene cualquiera de estas palabras (separa con |)", left, top + 43, 0xFFB3C4D5);
    graphics.text(font, "Oculta si contiene (opcional; separa con |)", left, top + 79, 0xFFB3C4D5);
    graphics.text(font, error.isEmpty() ? "Vacío incluye todo. No distingue mayúsculas." : error, left, top + 175, error.isEmpty() ? 0xFF91A8BE : 0xFFFF94B4);
    super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    // Drawn after the widgets so the color swatch sits over the right end of the Color button
    // (left + 284 to 294 inside left + 200 to 300).
    graphics.fill(left + 284, top + 130, left + 294, top + 138, draft.color);
  }

  @Override
  public void onClose() {
    GameUi.open(parent);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }
}
