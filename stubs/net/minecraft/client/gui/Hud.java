// Stand-in for Minecraft's in-game HUD (stubs/): in a world, draws the hotbar, the elements the mods
// attach after it, the boss bars, the scoreboard sidebar and the chat.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.world.item.ItemStack;

public class Hud {
    private final Minecraft minecraft;
    private final ChatComponent chat;
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    /** The scoreboard sidebar's rows, the first one being its title. */
    public final List<String> sidebar = new ArrayList<>();
    private int tickCount;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent(minecraft);
    }

    public ChatComponent getChat() { return chat; }
    public BossHealthOverlay getBossOverlay() { return bossOverlay; }
    public int getGuiTicks() { return tickCount; }

    public void tick() {
        tickCount++;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null || minecraft.options.hideGui) return;
        int left = graphics.guiWidth() / 2 - 91;
        // A translucent box stands in for the hotbar sprite that Minecraft draws.
        graphics.fill(left, graphics.guiHeight() - 22, left + 182, graphics.guiHeight(), 0x80000000);
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = minecraft.player.getInventory().getItem(slot);
            if (!stack.isEmpty()) graphics.item(stack, left + 3 + slot * 20, graphics.guiHeight() - 19);
        }
        HudElementRegistry.extractAfter(VanillaHudElements.HOTBAR, graphics, deltaTracker);
        bossOverlay.extractRenderState(graphics);
        extractScoreboardSidebar(graphics, deltaTracker);
        chat.extractRenderState(graphics, tickCount, (int) minecraft.mouseHandler.guiX(), (int) minecraft.mouseHandler.guiY(),
            minecraft.screen instanceof ChatScreen);
    }

    private void extractScoreboardSidebar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!sidebar.isEmpty()) displayScoreboardSidebar(graphics, sidebar);
    }

    /** Right-aligned and centred vertically; each row has its own background. */
    private void displayScoreboardSidebar(GuiGraphicsExtractor graphics, List<String> rows) {
        int width = 0;
        for (String row : rows) width = Math.max(width, minecraft.font.width(row));
        int right = graphics.guiWidth() - 1;
        int left = right - width - 4;
        int top = graphics.guiHeight() / 2 - rows.size() * 9 / 2;
        for (int i = 0; i < rows.size(); i++) {
            int y = top + i * 9;
            graphics.fill(left, y, right, y + 9, i == 0 ? 0x66000000 : 0x4C000000);
            // Rows are drawn left-aligned with no score column, while Minecraft centres the title
            // and right-aligns each row's score.
            graphics.text(minecraft.font, rows.get(i), left + 2, y + 1, 0xFFFFFFFF);
        }
    }
}
