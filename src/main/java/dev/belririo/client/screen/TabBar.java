/*
 * Lays out, draws and hit-tests a single row of chat tab labels just above the bottom of the GUI.
 * Both draw() and click() call layout() again each time, so clicks land on what is drawn. The
 * layout is built from the configured tabs, the router's unread counts and the active tab id. When
 * the tabs overflow, "<" and ">" arrows are added and the visible run is chosen so that it
 * contains the active tab. Pseudo ids starting with "@" mark the arrows and the settings button.
 * Both entry points do nothing when the mod is missing, tabs are disabled or ChatWindows.enabled()
 * is true.
 */
package dev.belririo.client.screen;

import dev.belririo.chat.TabDefinition;
import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;
import dev.belririo.client.window.ChatWindows;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class TabBar {
  /**
   * Distance from the bottom of the GUI-scaled height to the top of the tab row.
   */
  private static final int BOTTOM_OFFSET = 29;

  public record Hit(String id, int x, int y, int width) {
    public boolean contains(double mouseX, double mouseY) {
      // Half-open bounds: x and y are inclusive, x + width and y + 12 exclusive.
      return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + 12;
    }
  }

  private static String badge(String id) {
    int unread = MultiChatClient.get().router().unread(id);
    // No unread gives an empty badge; counts above 99 collapse, e.g. 150 shows "99+".
    return unread == 0 ? "" : unread > 99 ? "99+" : Integer.toString(unread);
  }

  public static List<Hit> layout(int guiWidth) {
    MultiChatClient mod = MultiChatClient.get();
    Minecraft client = Minecraft.getInstance();
    List<TabDefinition> tabs = mod.config().tabs;
    int y = client.getWindow().getGuiScaledHeight() - BOTTOM_OFFSET;
    // 4 px inside the right edge, but never below 100 on very narrow widths.
    int rightLimit = Math.max(100, guiWidth - 4);
    int total = 0;
    int activeIndex = 0;
    int[] widths = new int[tabs.size()];
    for (int index = 0; index < tabs.size(); index++) {
      TabDefinition tab = tabs.get(index);
      String status = badge(tab.id);
      // Name width plus 8 px padding plus badge width and a 6 px gap, capped at 150; e.g. a 40 px
      // name with a 6 px badge gives 60.
      widths[index] = Math.min(150, client.font.width(tab.name) + 8 + (status.isEmpty() ? 0 : client.font.width(status) + 6));
      total += widths[index] + 4;
      if (tab.id.equals(mod.active())) {
        activeIndex = index;
      }
    }
    // Overflow when the tabs plus their 4 px gaps need more than the width left after the 24 px
    // reserved for the settings button.
    boolean overflow = total > rightLimit - 24;
    int leftLimit = 4;
    // With overflow, tabs start at 20 to leave room for the "<" arrow drawn at 4.
    int x = overflow ? 20 : leftLimit;
    int firstVisible = 0;
    // Space for tab labels, reserving 36 px on the right for ">" and "+" with overflow, or 20 px
    // for "+" alone.
    int available = rightLimit - x - (overflow ? 36 : 20);
    if (overflow) {
      // Retrocede desde la pestaña activa mientras quepan las anteriores
      firstVisible = activeIndex;
      int accumulated = widths[activeIndex] + 4;
      while (firstVisible > 0 && accumulated + widths[firstVisible - 1] + 4 <= available) {
        firstVisible--;
        accumulated += widths[firstVisible] + 4;
      }
    }
    List<Hit> hits = new ArrayList<>();
    if (overflow) {
      hits.add(new Hit("@previous", leftLimit, y, 12));
    }
    for (int index = firstVisible; index < tabs.size(); index++) {
      // A single tab wider than the whole space is narrowed to fit.
      int width = Math.min(widths[index], available);
      // Stops at the first tab that would enter the reserved right area, so every later tab is
      // hidden.
      if (x + width > rightLimit - (overflow ? 36 : 20)) {
        break;
      }
      hits.add(new Hit(tabs.get(index).id, x, y, width));
      x += width + 4;
    }
    if (overflow) {
      hits.add(new Hit("@next", rightLimit - 32, y, 12));
    }
    hits.add(new Hit("@settings", rightLimit - 16, y, 12));
    return hits;
  }

  public static void draw(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    MultiChatClient mod = MultiChatClient.get();
    if (mod == null || !mod.config().enabled || ChatWindows.enabled()) return;
    Minecraft client = Minecraft.getInstance();
    for (Hit hit : layout(graphics.guiWidth())) {
      boolean active = hit.id.equals(mod.active());
      boolean hovering = hit.contains(mouseX, mouseY);
      if (hovering) graphics.fill(hit.x, hit.y - 1, hit.x + hit.width, hit.y + 12, 0x55000000);
      if (active) graphics.fill(hit.x + 3, hit.y + 11, hit.x + hit.width - 3, hit.y + 12, 0xFFDDDDDD);
      String label;
      String tooltip;
      if (hit.id.equals("@settings")) {
        label = "+";
        tooltip = "Canales y filtros · M: apariencia";
      } else if (hit.id.equals("@previous")) {
        label = "<";
        tooltip = "Canal anterior";
      } else if (hit.id.equals("@next")) {
        label = ">";
        tooltip = "Canal siguiente";
      } else {
        // Finds the tab for this hit by id and throws if the config has no tab with that id.
        TabDefinition tab = mod.config().tabs.stream().filter(candidate -> candidate.id.equals(hit.id)).findFirst().orElseThrow();
        String status = badge(hit.id);
        label = tab.name + (status.isEmpty() ? "" : " " + status);
        tooltip = tab.name + " · Ctrl + P / O";
      }
      // Cuts the label to the hit width minus 4, matching the 2 px inset on each side.
      graphics.text(client.font, client.font.plainSubstrByWidth(label, hit.width - 4), hit.x + 2, hit.y + 2, active || hovering ? 0xFFFFFFFF : 0xFFAAAAAA);
      if (hovering) graphics.setTooltipForNextFrame(Component.literal(tooltip), mouseX, mouseY);
    }
  }

  public static boolean click(double mouseX, double mouseY) {
    MultiChatClient mod = MultiChatClient.get();
    if (mod == null || !mod.config().enabled || ChatWindows.enabled()) return false;
    // Uses the window's GUI-scaled width while draw() uses graphics.guiWidth(); the two must agree
    // for clicks to hit the drawn tabs.
    for (Hit hit : layout(Minecraft.getInstance().getWindow().getGuiScaledWidth())) {
      if (hit.contains(mouseX, mouseY)) {
        if (hit.id.equals("@settings")) {
          // The current screen becomes the parent, so closing settings returns to it.
          GameUi.open(new SettingsScreen(GameUi.screen()));
        } else if (hit.id.equals("@previous")) {
          mod.cycle(-1);
        } else if (hit.id.equals("@next")) {
          mod.cycle(1);
        } else {
          mod.select(hit.id);
        }
        // True means the click was consumed; false lets the caller handle it.
        return true;
      }
    }
    return false;
  }
}
