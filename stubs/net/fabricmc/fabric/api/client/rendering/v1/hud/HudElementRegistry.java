// Stand-in for Fabric API (stubs/): HUD elements drawn right after one of the game's layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, List<HudElement>> AFTER = new LinkedHashMap<>();

    public static void attachElementAfter(Identifier layer, Identifier id, HudElement element) {
        // The id is ignored; Fabric keeps it so the element can be replaced or removed.
        AFTER.computeIfAbsent(layer, k -> new ArrayList<>()).add(element);
    }

    /** Called by the HUD pass once the layer is drawn. */
    public static void extractAfter(Identifier layer, GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : AFTER.getOrDefault(layer, List.of())) element.extractRenderState(graphics, deltaTracker);
    }
}
