// Stand-in for Minecraft's boss bars (stubs/): the bars the server sent, stacked from the top centre.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class BossHealthOverlay {
    private final List<String> events = new ArrayList<>();

    public void add(String name) {
        events.add(name);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics) {
        int y = 12;
        // The stack never stops here, while Minecraft stops once the bars pass a third of the
        // screen height.
        for (String name : events) {
            int x = graphics.guiWidth() / 2 - 91;
            graphics.fill(x, y, x + 182, y + 5, 0xFFEC00B8);
            graphics.centeredText(Minecraft.getInstance().font, name, graphics.guiWidth() / 2, y - 9, 0xFFFFFFFF);
            y += 19;
        }
    }
}
